package ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers

import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatMessage

/**
 * Маппер RemoteChatMessage.MessagePayload в UI модель BroadcastChatMessage
 */
internal fun RemoteChatMessage.MessagePayload.toBroadcastChatMessage(): BroadcastChatMessage {
    return BroadcastChatMessage(
        id = id,
        text = text,
        userName = user.name,
        userAvatarUrl = user.avatarUrl?.configureRenritecImageUrl(RenritecImageSize.S),
        isOfficial = user.isOfficial,
        editedTimestamp = editedTimestampUTC,
        createdTimestamp = createdTimestampUTC,
        updatedTimestamp = updatedTimestampUTC
    )
}

/**
 * Маппер RemoteChatMessage в UI модель BroadcastChatMessage
 */
internal fun RemoteChatMessage.toBroadcastChatMessage(): BroadcastChatMessage {
    return payload.toBroadcastChatMessage()
}

/**
 * Маппер списка сообщений RemoteChatMessage в список UI моделей BroadcastChatMessage,
 * сообщения с пустым текстом пропускаются
 */
internal fun List<RemoteChatMessage>.toBroadcastChatMessages(): List<BroadcastChatMessage> {
    // Messages whose text is empty or only whitespace are dropped before mapping.
    return this.mapNotNull { message ->
        if (message.payload.text.isBlank()) {
            return@mapNotNull null
        }
        return@mapNotNull message.toBroadcastChatMessage()
    }
}

/**
 * Маппер списка сообщений RemoteChatMessage в список UI моделей BroadcastChatMessage,
 * отсортированный по дате создания (сначала новые)
 */
internal fun List<RemoteChatMessage>.toSortedBroadcastChatMessages(): List<BroadcastChatMessage> {
    // Filtering runs before sorting. sortedByDescending is stable, so messages with equal
    // createdTimestamp keep their input order.
    return this.toBroadcastChatMessages().sortedByDescending { message -> message.createdTimestamp }
}
