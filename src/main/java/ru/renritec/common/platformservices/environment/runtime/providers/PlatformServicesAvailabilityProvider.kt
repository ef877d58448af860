package ru.renritec.common.platformservices.environment.runtime.providers

import android.content.Context
import android.content.pm.PackageManager
import ru.renritec.common.platformservices.core.PlatformServicesInfo
import ru.renritec.common.platformservices.environment.api.ConnectionResult
import ru.renritec.common.platformservices.environment.core.PlatformServicesAvailability

/**
 * The services checks in the order they are preferred: Google, then Huawei.
 */
internal class PlatformServicesAvailabilityProvider {

    fun get(): List<PlatformServicesAvailability> = listOf(
        PackageAvailability(PlatformServicesInfo.Google, GMS_PACKAGE),
        PackageAvailability(PlatformServicesInfo.Huawei(emuiApi()), HMS_PACKAGE),
    )

    /** The services are there when their core package is installed and enabled. */
    private class PackageAvailability(
        override val servicesInfo: PlatformServicesInfo,
        private val packageName: String,
    ) : PlatformServicesAvailability {

        override fun isServicesAvailable(context: Context): ConnectionResult = try {
            val info = context.packageManager.getApplicationInfo(packageName, 0)
            if (info.enabled) ConnectionResult.SUCCESS else ConnectionResult.SERVICE_DISABLED
        } catch (e: PackageManager.NameNotFoundException) {
            ConnectionResult.SERVICE_MISSING
        }
    }

    private companion object {
        const val GMS_PACKAGE = "com.google.android.gms"
        const val HMS_PACKAGE = "com.huawei.hwid"

        /** EMUI API level from the system property, null on other systems. */
        fun emuiApi(): Int? = runCatching {
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, "ro.build.hw_emui_api_level") as String
        }.getOrNull()?.toIntOrNull()
    }
}
