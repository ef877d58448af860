package ru.renritec.common.platformservices.core

/**
 * Mobile services of one vendor and the package of its app store.
 */
sealed class PlatformServicesInfo(
    val servicesType: PlatformServiceType,
    val storePackageName: String,
) {
    object Google : PlatformServicesInfo(PlatformServiceType.GOOGLE, "com.android.vending")

    /**
     * @param emuiApi the EMUI API level of the device, null where it is not EMUI
     */
    data class Huawei(val emuiApi: Int?) : PlatformServicesInfo(PlatformServiceType.HUAWEI, "com.huawei.appmarket")
}
