/*
 * Maps an index to the key computed for the item at that position.
 */
package ru.renritec.devices.linkeddeviceslist.views

private class DevicesListItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
