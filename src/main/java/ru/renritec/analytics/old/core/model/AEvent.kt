package ru.renritec.analytics.old.core.model

import java.util.TreeMap

/**
 * An event of the old analytics: its name, the screen it came from and its parameters.
 */
open class AEvent(
    val event: String,
    val from: String? = null,
    val parameters: Map<String, String>? = null,
) {
    /**
     * The parameters sorted by key, with the source screen under "from" when it is given.
     */
    fun obtainParameters(): TreeMap<String, String> = TreeMap<String, String>().apply {
        parameters?.let { putAll(it) }
        from?.let { put(KEY_FROM, it) }
    }

    companion object {
        const val KEY_FROM = "from"
    }
}
