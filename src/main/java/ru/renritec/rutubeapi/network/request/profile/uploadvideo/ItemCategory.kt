/*
 * A serializable category id and name pair whose toString shows only the name, or "null" when
 * there is no name.
 */
package ru.renritec.rutubeapi.network.request.profile.uploadvideo

import java.io.Serializable

data class ItemCategory(
    val id: Int? = null,
    val name: String? = null
) : Serializable {
    override fun toString(): String {
        return name.toString()
    }
}
