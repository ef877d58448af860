package ru.renritec.common.platformservices.environment.core

import android.content.Context
import ru.renritec.common.platformservices.core.PlatformServicesInfo
import ru.renritec.common.platformservices.environment.api.ConnectionResult

/**
 * Checks whether one vendor's services are present on the device.
 */
interface PlatformServicesAvailability {

    val servicesInfo: PlatformServicesInfo

    fun isServicesAvailable(context: Context): ConnectionResult
}
