package ru.renritec.player.plugin.renritec.description.core.ui.panel

/** Resolves the lazy list content type of the item at the given index. */
internal class FullscreenAnimatedPanelItemContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {

    /**
     * Index must lie within items; a null content type is returned unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
