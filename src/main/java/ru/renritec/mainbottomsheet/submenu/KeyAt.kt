package ru.renritec.mainbottomsheet.submenu

/**
 * Class representing a key generator for lazy list items.
 *
 * This class implements a function that retrieves a key for a specific submenu item based on its index.
 * It utilizes a provided function to generate the key from the submenu item and a list of items to access.
 *
 * @property key A function that takes a [SubmenuItem] and returns a key of any type.
 * @property items A list of [SubmenuItem] from which the key is generated.
 */
class KeyAt(
    private val key: (item: SubmenuItem) -> Any,
    private val items: List<SubmenuItem>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items; Compose expects the
     * returned keys to be unique across the list.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
