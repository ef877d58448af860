package ru.renritec.common.debugpanel.core.features.analytics

/** Ключ элемента списка по его индексу */
internal class AnalyticContentItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    /**
     * Index must lie within items, and the key is never null.
     */
    override fun invoke(index: Int): Any =
        key.invoke(items[index] )
}
