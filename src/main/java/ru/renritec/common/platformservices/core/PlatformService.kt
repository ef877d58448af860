package ru.renritec.common.platformservices.core

/**
 * A service that one platform (Google or Huawei mobile services) provides.
 */
interface PlatformService {
    val serviceName: String
    val serviceType: PlatformServiceType
}
