/*
 * sendErrorLogEvent is overloaded: one form takes the whole device list, the other a single device
 * id with its ErrorType.
 */
package ru.renritec.devices.linkeddeviceslist.analytics

import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models.LinkedDeviceItem

/**
 * Analytics of the linked devices screen.
 */
interface LinkedDevicesEventLogger {
    fun sendSuccessLogEvent(devices: List<LinkedDeviceItem>)

    fun sendErrorLogEvent(devices: List<LinkedDeviceItem>)

    fun sendErrorLogEvent(deviceId: Int, errorType: ErrorType)

    fun sendDeleteSuccessLogEvent(deviceId: Int)
}
