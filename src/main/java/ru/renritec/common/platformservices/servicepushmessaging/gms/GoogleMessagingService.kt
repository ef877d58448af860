/*
 * Turns Firebase messaging callbacks into PushMessagingService events. Each override wraps its
 * arguments in an event and passes it to the shared holder's sendEvent, so the holder's consumers
 * get one event type no matter which callback fired. serviceName and serviceType tag this
 * implementation as the Google one.
 */
package ru.renritec.common.platformservices.servicepushmessaging.gms

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ru.renritec.common.platformservices.core.PlatformService
import ru.renritec.common.platformservices.core.PlatformServiceType
import ru.renritec.common.platformservices.servicepushmessaging.api.PushMessagingService
import ru.renritec.common.platformservices.servicepushmessaging.core.PushMessagingServiceHolder
import ru.renritec.common.platformservices.servicepushmessaging.core.pushMessagingServicesHolder

class GoogleMessagingService : FirebaseMessagingService(), PlatformService {

    companion object

    /**
     * Delegated property that supplies the holder receiving every event sent by the callbacks
     * below.
     */
    private val serviceHolder: PushMessagingServiceHolder by pushMessagingServicesHolder()

    override val serviceName: String = "FirebaseSystemMessagingService"
    override val serviceType: PlatformServiceType = PlatformServiceType.GOOGLE

    override fun onNewToken(token: String) {
        serviceHolder.sendEvent(PushMessagingService.Event.NewToken(token))
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The Firebase message is wrapped first, so the event carries a GoogleRemoteMessage rather
        // than the raw RemoteMessage.
        val remoteMessage = GoogleRemoteMessage(message)
        serviceHolder.sendEvent(PushMessagingService.Event.MessageReceived(remoteMessage))
    }

    override fun onMessageSent(msgId: String) {
        serviceHolder.sendEvent(PushMessagingService.Event.MessageSent(msgId))
    }

    /**
     * The message id is passed on together with the exception, so listeners can tell which sent
     * message failed.
     */
    override fun onSendError(msgId: String, exception: java.lang.Exception) {
        serviceHolder.sendEvent(PushMessagingService.Event.MessageSentError(msgId, exception))
    }

    override fun onDeletedMessages() {
        // DeletedMessages carries no data, so the same event object is sent every time.
        serviceHolder.sendEvent(PushMessagingService.Event.DeletedMessages)
    }
}
