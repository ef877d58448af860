/*
 * Presents a Firebase push message through the shared RemoteMessage interface. The id and the data
 * are read from the wrapped message on each access.
 */
package ru.renritec.common.platformservices.servicepushmessaging.gms

import com.google.firebase.messaging.RemoteMessage
import ru.renritec.common.platformservices.servicepushmessaging.api.PushMessagingService

internal class GoogleRemoteMessage(private val message: RemoteMessage) : PushMessagingService.RemoteMessage {

    override val messageId: String? get() = message.messageId
    override val data: Map<String, String> get() = message.data
}
