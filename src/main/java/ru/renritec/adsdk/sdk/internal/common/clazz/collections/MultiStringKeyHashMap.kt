package ru.renritec.adsdk.sdk.internal.common.clazz.collections

/**
 * Несколько значений под одним строковым ключом; одно значение хранится под ключом один раз.
 */
class MultiStringKeyHashMap<V> {
    private val map = HashMap<String, LinkedHashSet<V>>()

    fun put(key: String, value: V) {
        map.getOrPut(key) { LinkedHashSet() }.add(value)
    }

    fun get(key: String): Collection<V>? = map[key]
}
