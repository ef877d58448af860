/*
 * Holds one chat submenu entry, tying a display name and item kind to a message's id and text;
 * Serializable, so it can be passed in serialized form.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models

import java.io.Serializable

data class BroadcastChatSubmenuItem(
    val name: String,
    val itemType: ItemType,
    val messageId: String,
    val messageText: String,
) : Serializable {
    enum class ItemType {
        COMPLAINT,
    }
}
