/*
 * Hooks the connectivity provider into app start-up through androidx.startup, binding the Android
 * provider to the application context and the process lifecycle, then returning the shared
 * instance.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver

import android.content.Context
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.AndroidNetworkConnectivityProvider
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.NetworkConnectivityProvider
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.getInstance

internal class NetworkConnectivityProviderInitializer : Initializer<NetworkConnectivityProvider> {
    /**
     * Listing ProcessLifecycleInitializer makes startup run it first, so
     * ProcessLifecycleOwner.get() in create is ready to use.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            ProcessLifecycleInitializer::class.java,
        )
    }

    override fun create(context: Context): NetworkConnectivityProvider {
        AndroidNetworkConnectivityProvider.initialize(
            context = context,
            processLifecycleOwner = ProcessLifecycleOwner.get(),
        )

        return NetworkConnectivityProvider.getInstance()
    }
}
