/*
 * Receives device-linking errors for logging, each named by its type string.
 */
package ru.renritec.main.feature.devices.devicelinkingauthorize.analytics

interface DeviceLinkingEventLogger {

    fun logError(errorType: String)
}
