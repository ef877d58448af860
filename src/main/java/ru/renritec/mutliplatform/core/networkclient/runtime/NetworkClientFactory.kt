package ru.renritec.mutliplatform.core.networkclient.runtime

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * Builds a client with the plugins installed in [block]; requests run on [clientDispatcher].
 */
fun NetworkClient(
    clientDispatcher: CoroutineDispatcher = Dispatchers.IO,
    block: NetworkClientConfig.() -> Unit,
): NetworkClient = NetworkClientImpl(NetworkClientConfig().apply(block), clientDispatcher)
