/*
 * Holds the relay through which subclasses publish NetworkState values and exposes it read-only to
 * subscribers. registerCallback and unregisterCallback only delegate to the subclass's
 * startListening and stopListening. The companion fetches the system ConnectivityManager from a
 * Context and passes it to ConnectivityProviderManager, or null if the cast fails.
 */
package ru.renritec.rutubeapi.manager.connectivity.base

import android.content.Context
import android.net.ConnectivityManager
import com.jakewharton.rxrelay2.PublishRelay
import ru.renritec.rutubeapi.manager.connectivity.ConnectivityProviderManager
import ru.renritec.rutubeapi.manager.connectivity.NetworkState

/**
 * Base class for connectivity providers
 */
abstract class ConnectivityProviderBase : IConnectivityProvider {

    /**
     * A PublishRelay keeps no last value, so subscribers see only states published after they
     * subscribe; call getNetworkState for the current one.
     */
    private val stateRelay: PublishRelay<NetworkState> = PublishRelay.create()

    companion object {
        fun getInstance(context: Context): IConnectivityProvider {
            val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return ConnectivityProviderManager.getInstance(manager)
        }
    }

    override fun registerCallback() {
        startListening()
    }

    fun publishState(state: NetworkState) {
        stateRelay.accept(state)
    }

    /**
     * hide() keeps callers from casting back to the relay and pushing their own states.
     */
    override fun toObservable() = stateRelay.hide()

    override fun unregisterCallback() {
        stopListening()
    }

    /**
     * We start listen network changes in this callback
     */
    abstract fun startListening()

    /**
     * We stop listen network changes in this callback
     */
    abstract fun stopListening()

}
