/*
 * Turns an item-based content-type lambda into an index lookup over the items list.
 */
package ru.renritec.devices.linkeddeviceslist.views

private class DevicesListItemContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
