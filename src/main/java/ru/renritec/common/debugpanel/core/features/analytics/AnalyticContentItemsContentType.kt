package ru.renritec.common.debugpanel.core.features.analytics

/** Тип содержимого элемента списка по его индексу */
internal class AnalyticContentItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Index must lie within items; unlike the key, null is allowed.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
