package ru.renritec.rutubeapi.network.request.options

import java.io.Serializable

data class RtOptionsLanguage(
    val title: String? = null,
    val description: String? = null,
) : Serializable
