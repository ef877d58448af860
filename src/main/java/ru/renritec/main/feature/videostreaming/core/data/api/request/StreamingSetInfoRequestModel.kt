/*
 * Holds stream settings such as status, title, category, access, planned times and chat, comment
 * and donation flags, serialized by kotlinx.serialization under snake_case JSON keys set through
 * SerialName.
 */
package ru.renritec.main.feature.videostreaming.core.data.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a caller can set only the fields it needs. Most are nullable
 * and default to null, while push_auto_start and save_stream default to true and is_donate_allowed
 * to false, so those three always hold a boolean.
 */
@Serializable
data class StreamingSetInfoRequestModel(

    @SerialName(value = "stream_status")
    val streamStatus: String? = null,

    @SerialName(value = "title")
    val title: String? = null,

    @SerialName(value = "description")
    val description: String? = null,

    @SerialName(value = "category")
    val category: Int? = null,

    @SerialName(value = "is_adult")
    val isAdult: Boolean? = null,

    @SerialName(value = "access_status")
    val accessStatus: String? = null,

    @SerialName(value = "push_auto_start")
    val pushAutoStart: Boolean = true,

    @SerialName(value = "save_stream")
    val saveStream: Boolean = true,

    @SerialName(value = "planned_start_time")
    val plannedStartTime: String? = null,

    @SerialName(value = "planned_end_time")
    val plannedEndTime: String? = null,

    @SerialName(value = "planned_duration")
    val plannedDuration: String? = null,

    @SerialName(value = "is_hidden")
    val isHidden: Boolean? = null,

    @SerialName(value = "hide_chat")
    val hideChat: Boolean? = null,

    @SerialName(value = "hide_comments")
    val hideComments: Boolean? = null,

    @SerialName(value = "is_donate_allowed")
    val isDonateAllowed: Boolean = false,

    )
