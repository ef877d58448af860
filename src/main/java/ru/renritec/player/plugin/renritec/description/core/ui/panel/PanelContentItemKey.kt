package ru.renritec.player.plugin.renritec.description.core.ui.panel

/** Resolves the lazy list key of the item at the given index. */
internal class PanelContentItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    /**
     * Lazy lists reject duplicate keys, so key must give each item a distinct value.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
