/*
 * Whether a vendor's services are installed and enabled on the device.
 */
package ru.renritec.common.platformservices.environment.api

enum class ConnectionResult {
    SUCCESS,
    SERVICE_MISSING,
    SERVICE_DISABLED,
}
