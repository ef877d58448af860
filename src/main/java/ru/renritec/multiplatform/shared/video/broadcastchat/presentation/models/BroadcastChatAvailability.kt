/*
 * Whether the broadcast chat can be shown: either available or not supported.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models

enum class BroadcastChatAvailability {
    AVAILABLE,
    NOT_SUPPORTED,
}
