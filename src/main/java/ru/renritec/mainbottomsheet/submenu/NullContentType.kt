package ru.renritec.mainbottomsheet.submenu

/**
 * Object representing a null content type for lazy list items.
 *
 * This class implements a function that always returns null, regardless of the input. It can be used
 * as a placeholder for content types when a specific content type is not required or applicable.
 */
object NullContentType : (Any) -> Nothing? {
    /**
     * Nothing? admits only null, so every item reports the same null content type.
     */
    override fun invoke(i: Any): Nothing? = null
}
