package ru.renritec.player.plugin.renritec.description.core.ui.description

/**
 * Тип содержимого элемента списка виджетов сбоку от плеера по его индексу
 */
class SideOfThePlayerItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Index must be within items; a null content type is allowed.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
