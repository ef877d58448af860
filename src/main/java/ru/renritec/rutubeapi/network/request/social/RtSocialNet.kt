/*
 * Serializable social network descriptor with nullable numeric id and RtAvailableSocialNets name.
 */
package ru.renritec.rutubeapi.network.request.social

import java.io.Serializable

class RtSocialNet(
    val id: Int? = null,
    val name: RtAvailableSocialNets? = null
) : Serializable
