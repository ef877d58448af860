package ru.renritec.uikit.tv.keyboard.view

import ru.renritec.uikit.tv.keyboard.domain.Key

// Maps an item index to the content type of the suggestion at that position.
internal class EmailSuggestionsRowItemContentType(
    private val contentType: (Key) -> Any?,
    private val items: List<Key>,
) : Function1<Int, Any?> {

    /**
     * index must lie within items; items sharing a content type can reuse compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
