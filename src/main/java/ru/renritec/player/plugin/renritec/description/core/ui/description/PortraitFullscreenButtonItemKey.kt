package ru.renritec.player.plugin.renritec.description.core.ui.description

/**
 * Ключ элемента списка кнопок вертикального полноэкранного режима по его индексу
 */
class PortraitFullscreenButtonItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * Index must be within the items list the lazy list counts.
     */
    override fun invoke(index: Int) = key(items[index])
}
