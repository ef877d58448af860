package ru.renritec.multiplatform.shared.video.playeranalytics.storage

/**
 * The parameters the store writers record for the stats, each key with its values in the order
 * written.
 */
class StatParametersStorage {
    private val params = LinkedHashMap<String, MutableList<StatParam>>()

    fun write(param: StatParam) = synchronized(params) {
        params.getOrPut(param.tag.key) { mutableListOf() } += param
    }

    fun writeDeffered(tag: ParamTag, value: String) = write(StatParam.Value(tag, value))

    suspend fun getAll(): Map<String, List<StatParam>> = synchronized(params) { params.mapValues { it.value.toList() } }
}
