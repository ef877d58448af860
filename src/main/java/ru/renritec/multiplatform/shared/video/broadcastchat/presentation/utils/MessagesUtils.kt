package ru.renritec.multiplatform.shared.video.broadcastchat.presentation.utils

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatMessage

/**
 * Merges two message lists, compares them and merges data from both lists
 *
 * @param [newMessages] Message list that fetched from the server
 * @param [editedMessages] Message that broadcast manager edited
 * @param [currentMessages] Currently displayed messages
 * @param [isPaginationMerge] Is new messages added during pagination? True - list goes in normal orer, false - list goes in reversed order
 */
internal fun mergeMessages(
    newMessages: List<BroadcastChatMessage>,
    editedMessages: List<BroadcastChatMessage>,
    currentMessages: ImmutableList<BroadcastChatMessage>,
    isPaginationMerge: Boolean = false,
): ImmutableList<BroadcastChatMessage> {

    // Computed at most once, and only if the first two branches don't return. NONE is enough
    // because it is read only inside this call.
    val isDelayedNewMessageLoad = lazy(LazyThreadSafetyMode.NONE) {
        currentMessages.containsAny(newMessages)
    }
    return when {
        // Nothing changed, so the same list instance is returned.
        newMessages.isEmpty() && editedMessages.isEmpty() -> currentMessages

        // With nothing displayed yet, any edits are ignored.
        currentMessages.isEmpty() -> newMessages.toImmutableList()

        // No edits and no shared ids means a plain join. For example, with isPaginationMerge
        // false, current [a] and new [b] give [b, a].
        editedMessages.isEmpty() && !isDelayedNewMessageLoad.value -> currentMessages.joinMessageLists(
            secondMessageList = newMessages,
            reversed = isPaginationMerge.not()
        )

        else -> {
            // The copy exists only when ids overlap: matched messages are removed from it so they
            // are not appended twice. An edit wins over a new message with the same id. Edits
            // whose id is not displayed are dropped.
            val newMessagesMutable =
                if (isDelayedNewMessageLoad.value) newMessages.toMutableList() else null
            // Для каждого сообщения из текущего списка ищем соответствие в списке обновлений и новых
            // сообщений
            val comparedMessages =
                currentMessages.mapNotNull { currentMessage ->
                    // Находим обновление для сообщения
                    val matchedNewMessage = newMessagesMutable?.let { messages ->
                        messages.find { newMessage ->
                            newMessage.id == currentMessage.id
                        }?.also { messages.remove(it) }
                    }
                    val modifiedMessage =
                        editedMessages.find { modifiedMessage ->
                            modifiedMessage.id == currentMessage.id
                        } ?: matchedNewMessage

                    // Если сообщение было удалено (т.е не имеет текста) - считаем его удаленным
                    if (modifiedMessage != null) {
                        // A blank text marks a deleted message, and mapNotNull removes it.
                        modifiedMessage.takeIf { it.text.isNotBlank() }
                    } else {
                        currentMessage
                    }
                }

            // For example, with current [a, b], new [b', c] and no pagination, the result is [c,
            // a, b'].
            comparedMessages.joinMessageLists(
                // Добавляем все оставшиеся без пары сообщения из новой выборки
                secondMessageList = newMessagesMutable ?: newMessages,
                reversed = isPaginationMerge.not()
            )
        }
    }
}

// if reversed is true then first list will go after second
// if reversed is false then first list will go before second
private fun List<BroadcastChatMessage>.joinMessageLists(
    secondMessageList: List<BroadcastChatMessage>,
    reversed: Boolean,
): ImmutableList<BroadcastChatMessage> {
    val newList = if (reversed) {
        secondMessageList + this
    } else {
        this + secondMessageList
    }
    return newList.toImmutableList()
}

/**
 * Matches only by id and compares every pair.
 */
private fun List<BroadcastChatMessage>.containsAny(list: List<BroadcastChatMessage>): Boolean =
    any { message -> list.any { it.id == message.id } }
