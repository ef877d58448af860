/*
 * Tab loader with no behaviour of its own: it passes one ready-made source loader and the network
 * dependencies to the parent constructor that takes a single BaseSourceLoader, and keeps the
 * parent's other defaults.
 */
package ru.renritec.rutubecore.network.tab.main

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubecore.network.source.BaseSourceLoader

class NotificationTabLoader(
    loader: BaseSourceLoader,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider
) : DefaultTabLoaderExt(loader, executor, networkClient, auth, renritecHostProvider)
