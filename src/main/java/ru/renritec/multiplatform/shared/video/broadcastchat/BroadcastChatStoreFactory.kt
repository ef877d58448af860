/*
 * Builds the broadcast chat store. Callers assign the five lateinit dependencies, then call
 * create, which builds one repository from the network client and host provider. That repository
 * goes to the content, message sending and submenu middlewares. Create then joins five reducers
 * and five middlewares with a fresh default state and a tracker into a ReduxStore. The
 * authorization manager goes to both reducers and middlewares, while the config and resources
 * provider go only where the constructor calls pass them.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat

import ru.renritec.multiplatform.core.mvicore.Store
import ru.renritec.multiplatform.core.mvicore.redux.ReduxStore
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.broadcastchat.data.BroadcastChatRepositoryImpl
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.ChatAuthFlowMiddleware
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.ChatAvailabilityMiddleware
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.ChatContentMiddleware
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.ChatMessageSendingMiddleware
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.ChatSubmenuMiddleware
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.ChatAuthorizationReducer
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.ChatAvailabilityReducer
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.ChatContentReducer
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.ChatMessageInputReducer
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.ChatSubmenuReducer
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.logger.BroadcastChatStoreTracker
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * A factory of the broadcast chat store.
 */
class BroadcastChatStoreFactory {
    /**
     * Used to create the chat repository.
     */
    lateinit var networkClient: NetworkClient

    /**
     * Used to create the chat repository.
     */
    lateinit var renritecHostProvider: RenritecHostProvider
    /**
     * Passed to the message input reducer and to the content and message sending middlewares. Like
     * every lateinit field here, it must be assigned before create is called. Reading it unset
     * throws UninitializedPropertyAccessException, so a missed assignment fails when the store is
     * created rather than later.
     */
    lateinit var broadcastChatConfig: BroadcastChatConfig

    /**
     * Used in some reducers and middlewares.
     */
    lateinit var authorizationManager: AuthorizationManager

    /**
     * Used in some middlewares.
     */
    lateinit var resourcesProvider: ResourcesProvider

    /**
     * Create the broadcast chat store instance.
     */
    fun create(): Store<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> {
        // One repository instance is shared by all middlewares
        val broadcastChatRepository = BroadcastChatRepositoryImpl(networkClient, renritecHostProvider)
        // Each call builds a new default BroadcastChatState and a new repository, so stores from
        // separate create calls share only the injected dependencies, such as the authorization
        // manager. The content, availability and submenu reducers and the availability middleware
        // take no constructor arguments, so they read nothing from this factory.
        return ReduxStore(
            BroadcastChatState(),
            listOf(
                ChatContentReducer(),
                ChatAvailabilityReducer(),
                ChatAuthorizationReducer(authorizationManager),
                ChatMessageInputReducer(broadcastChatConfig, authorizationManager),
                ChatSubmenuReducer(),
            ),
            listOf(
                ChatAvailabilityMiddleware(),
                ChatContentMiddleware(
                    broadcastChatConfig,
                    broadcastChatRepository,
                    resourcesProvider,
                ),
                ChatAuthFlowMiddleware(
                    authorizationManager,
                ),
                ChatMessageSendingMiddleware(
                    broadcastChatConfig,
                    broadcastChatRepository,
                    authorizationManager,
                    null,
                ),
                ChatSubmenuMiddleware(
                    broadcastChatRepository,
                    authorizationManager,
                    resourcesProvider
                )
            ),
            BroadcastChatStoreTracker(null),
        )
    }
}
