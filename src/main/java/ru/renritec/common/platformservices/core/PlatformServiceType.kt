/*
 * The vendor that provides a platform service: Google, Huawei or unknown.
 */
package ru.renritec.common.platformservices.core

enum class PlatformServiceType {
    GOOGLE,
    HUAWEI,
    UNKNOWN,
}
