package ru.renritec.common.platformservices.environment.api

import android.content.Context
import ru.renritec.common.platformservices.core.PlatformServicesInfo

/**
 * The mobile services the device has, and the ones the app prefers.
 */
interface PlatformServices {

    val applicationContext: Context

    val availableServices: List<PlatformServicesInfo>

    val preferredServices: PlatformServicesInfo?

    fun isServicesAvailable(): Map<PlatformServicesInfo, ConnectionResult>

    companion object {

        internal var instance: PlatformServices? = null

        /**
         * Throws until PlatformServices.initialize was called at the app's start.
         */
        fun getInstance(): PlatformServices =
            instance ?: throw IllegalStateException("PlatformServices not initialized")
    }
}
