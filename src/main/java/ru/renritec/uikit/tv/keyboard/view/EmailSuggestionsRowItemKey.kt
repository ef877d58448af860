package ru.renritec.uikit.tv.keyboard.view

import ru.renritec.uikit.tv.keyboard.domain.Key

// Maps an item index to the stable key of the suggestion at that position.
internal class EmailSuggestionsRowItemKey(
    private val key: (Key) -> Any,
    private val items: List<Key>,
) : Function1<Int, Any> {

    /**
     * index must lie within items, otherwise get throws; returned keys must stay unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
