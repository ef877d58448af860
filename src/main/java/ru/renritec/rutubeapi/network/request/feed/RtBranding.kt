/*
 * Holds only a branding's nullable numeric id.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.io.Serializable

data class RtBranding(val id: Long? = null) : Serializable
