/*
 * Creates a TvPlaylistViewModel from the four dependencies held by this factory, so a
 * ViewModelProvider can build it with those constructor arguments.
 */
package ru.renritec.app.ui.fragment.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor

class TvPlaylistViewModelFactory(
    private val executor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val authManager: AuthorizationManager,
    private val renritecHostProvider: RenritecHostProvider
) : ViewModelProvider.Factory {

    /**
     * The suppression covers the cast to T, which cannot be checked at runtime because T is
     * erased, and modelClass is not consulted.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TvPlaylistViewModel(
            executor,
            networkClient,
            authManager,
            renritecHostProvider
        ) as T
    }
}
