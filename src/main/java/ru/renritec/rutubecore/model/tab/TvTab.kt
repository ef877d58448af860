/*
 * Serializable tab model whose equality and hash use only uniqueId, so tabs sharing an id match
 * despite differing name, icon or slug.
 */
package ru.renritec.rutubecore.model.tab

import java.io.Serializable

data class TvTab(
    val name: String,
    val uniqueId: Long,
    val icon: Int? = null,
    val slug: String? = null
) : Serializable {
    companion object {
        private val DEFAULT = TvTab("", 0)
    }

    override fun equals(other: Any?): Boolean {
        return !(other == null || other !is TvTab) && uniqueId == other.uniqueId
    }

    override fun hashCode(): Int {
        return uniqueId.hashCode()
    }

}
