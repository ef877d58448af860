package ru.renritec.mainbottomsheet.submenu

/**
 * Class representing a content type resolver for lazy list items.
 *
 * This class implements a function that retrieves the content type for a specific submenu item
 * based on its index. It utilizes a provided function to generate the content type from the
 * submenu item and a list of items to access.
 *
 * @property contentType A function that takes a [SubmenuItem] and returns a content type of any type, or null if not applicable.
 * @property items A list of [SubmenuItem] from which the content type is resolved.
 */
class ContentTypeAt(
    private val contentType: (item: SubmenuItem) -> Any?,
    private val items: List<SubmenuItem>
) : (Int) -> Any? {
    /**
     * Indexes items the same way as KeyAt, so both should wrap one list; a null result is passed
     * through unchanged.
     */
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
