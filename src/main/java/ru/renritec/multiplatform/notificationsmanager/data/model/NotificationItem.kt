/*
 * Holds one notification decoded by kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase properties; every field is nullable with a null default, so a missing key decodes as
 * null instead of failing.
 */
package ru.renritec.multiplatform.notificationsmanager.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * wasRead is the only var, so read state can change in place, which also changes equals and
 * hashCode for that instance.
 */
@Serializable
data class NotificationItem(
    @SerialName("created_ts") val createdTs: String? = null,
    @SerialName("notification_type") val notificationType: String? = null,
    @SerialName("target_data") val targetData: NotificationItemData? = null,
    @SerialName("target_id") val targetId: String? = null,
    @SerialName("target_specifier") val targetSpecifier: String? = null,
    @SerialName("target_type") val targetType: String? = null,
    @SerialName("task_id") val taskId: Int? = null,
    @SerialName("user_reason") val userReason: String? = null,
    @SerialName("user_reason_id") val userReasonId: Int? = null,
    @SerialName("was_read") var wasRead: Boolean? = null
)
