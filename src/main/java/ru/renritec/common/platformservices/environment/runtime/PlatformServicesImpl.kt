/*
 * Reports which platform service stacks the device can use, based on a list of availability
 * checkers that is loaded once on first use. availableServices reruns every check on each read and
 * keeps only those returning SUCCESS. isServicesAvailable gives every checker's raw result.
 * preferredServices builds on availableServices to pick a single entry.
 */
package ru.renritec.common.platformservices.environment.runtime

import android.content.Context
import ru.renritec.common.platformservices.core.PlatformServicesInfo
import ru.renritec.common.platformservices.environment.api.ConnectionResult
import ru.renritec.common.platformservices.environment.api.PlatformServices
import ru.renritec.common.platformservices.environment.core.PlatformServicesAvailability
import ru.renritec.common.platformservices.environment.runtime.providers.PlatformServicesAvailabilityProvider
import ru.renritec.common.platformservices.environment.runtime.utils.getInstallerPackageName

internal class PlatformServicesImpl(
    override val applicationContext: Context
) : PlatformServices {

    companion object

    /**
     * Only the checker list is cached here; each checker's isServicesAvailable call still runs
     * again on every access of the members below.
     */
    private val availabilityServices by lazy {
        PlatformServicesAvailabilityProvider().get()
    }

    /**
     * The takeIf inside mapNotNull works as a filter, and it keeps the provider's order, which
     * decides the fallback pick in preferredServices.
     */
    override val availableServices: List<PlatformServicesInfo>
        get() = availabilityServices.mapNotNull { availability ->
            availability.takeIf { availability.isServicesAvailable(applicationContext) == ConnectionResult.SUCCESS }
        }.map { it.servicesInfo }

    /**
     * If two checkers have equal servicesInfo, mapKeys keeps the later checker's result and drops
     * the earlier one.
     */
    override fun isServicesAvailable(): Map<PlatformServicesInfo, ConnectionResult> = availabilityServices
        .associateWith { it.isServicesAvailable(applicationContext) }
        .mapKeys { it.key.servicesInfo }

    override val preferredServices: PlatformServicesInfo?
        get() {
            // Read once into a local so the availability checks run a single time per call.
            val availableServices = availableServices
            // Если сервис из которого скачана апка доступен - берем его
            getInstallerPackageName(context = applicationContext)
                ?.let { packageName ->
                    availableServices.firstOrNull { it.storePackageName == packageName }
                }?.let { return it }

            // Needed because first() below throws on an empty list.
            if (availableServices.isEmpty())
                return null

            // Иначе предпочитаем Huawei-сервисы с EMUI API >= 10, а если их нет - первые доступные
            return availableServices.firstOrNull { it.hasOnlyHuaweiServices() } ?: availableServices.first()
        }

    /**
     * A null emuiApi counts as false, so emuiApi 9 gives false and 10 gives true.
     */
    private fun PlatformServicesInfo.hasOnlyHuaweiServices() =
        this is PlatformServicesInfo.Huawei && emuiApi?.let { it >= 10 } ?: false
}
