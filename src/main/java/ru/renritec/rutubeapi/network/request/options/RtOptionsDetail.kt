/*
 * Holds one options entry with its id, name, type, image, url and per-language texts, and sorts it
 * into kinds by its fields. A stream-ended marker is found by id or name, an access-fail block by
 * name, and a timer block by placeholder keywords in the first language's description. The title
 * helper strips those placeholders for display.
 */
package ru.renritec.rutubeapi.network.request.options

import java.io.Serializable

data class RtOptionsDetail(
    val id: Long? = null,
    val name: String? = null,
    val type: String? = null,
    val image: String? = null,
    val url: String? = null,
    val languages: List<RtOptionsLanguage>? = null,
) : Serializable {
    fun isStreamEnded(): Boolean {
        // A null id becomes -1, so it never equals the ended id. A match on either the id or the
        // name is enough.
        return id.modIfEmpty() == STREAM_ENDED_ID || name == STREAM_ENDED_NAME
    }

    fun isTimerBlock(): Boolean {
        // Only the first language entry is read. A missing or empty list, or a null description,
        // gives false. Matching ignores case and braces, so "{{TillStart}}" counts.
        val description = languages?.getOrNull(0)?.description ?: return false
        return description.contains("tillstart", ignoreCase = true) ||
            description.contains("startdate", ignoreCase = true)
    }

    fun isTimerBlockStartDate(): Boolean {
        val description = languages?.getOrNull(0)?.description ?: return false
        return description.contains("startdate", ignoreCase = true)
    }

    fun isTimerBlockTillStart(): Boolean {
        val description = languages?.getOrNull(0)?.description ?: return false
        return description.contains("tillstart", ignoreCase = true)
    }

    fun isUserStreamBlock(): Boolean {
        return "stream_access_fail" == name
    }

    /** Обрезает ключи у описания */
    fun getCleansedTimerBlockTitle(): String {
        val list = languages?.getOrNull(0)?.description
            ?.replace("{{tillstart}}", "", ignoreCase = true)
            ?.replace("{{startdate}}", "", ignoreCase = true)

        // A null description falls back to the first title, then to "". A description that is
        // empty after stripping is returned as is, without the fallback. For example, "Starts
        // {{tillstart}}" becomes "Starts ".
        return list
            ?: languages?.getOrNull(0)?.title
            ?: ""
    }

    private fun Long?.modIfEmpty() = this ?: -1L

    private companion object {
        @Deprecated("")
        const val STREAM_ENDED_ID: Long = 289

        @Deprecated("")
        const val STREAM_ENDED_NAME = "stream_yet_finished"
    }
}
