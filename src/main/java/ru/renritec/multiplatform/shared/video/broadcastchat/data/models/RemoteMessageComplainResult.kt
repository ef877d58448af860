/*
 * Outcomes of a message complaint, carried by SubmenuAction.ComplaintSent.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data.models

enum class RemoteMessageComplainResult {
    Success,
    HasAlreadyBeenSent,
    ServerException,
    OwnComplainError,
    NotAuthorized,
    SendingException,
}
