package ru.renritec.player.plugin.renritec.description.core.ui.description

/**
 * Тип содержимого элемента списка кнопок вертикального полноэкранного режима по его индексу
 */
class PortraitFullscreenButtonItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Index must be within items; a null content type is allowed.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
