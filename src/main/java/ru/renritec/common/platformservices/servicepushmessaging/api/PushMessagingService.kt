package ru.renritec.common.platformservices.servicepushmessaging.api

import ru.renritec.common.platformservices.core.PlatformService

/**
 * A push service of a platform; it reports what it receives as [Event]s.
 */
interface PushMessagingService : PlatformService {

    /** A received push message, whichever platform brought it. */
    interface RemoteMessage {
        val messageId: String?
        val data: Map<String, String>
    }

    sealed class Event {
        data class NewToken(val token: String) : Event()
        data class MessageReceived(val message: RemoteMessage) : Event()
        data class MessageSent(val msgId: String) : Event()
        data class MessageSentError(val msgId: String, val exception: Exception) : Event()
        object DeletedMessages : Event()
    }
}
