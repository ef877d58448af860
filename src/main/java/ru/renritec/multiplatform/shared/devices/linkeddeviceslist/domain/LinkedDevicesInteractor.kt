package ru.renritec.multiplatform.shared.devices.linkeddeviceslist.domain

import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models.LinkedDeviceItem

/**
 * The account's linked devices; failures come back as LinkedDevicesException.
 */
public interface LinkedDevicesInteractor {

    public suspend fun getLinkedDevices(): Result<List<LinkedDeviceItem>>

    public suspend fun removeDevice(deviceId: Int): Result<Unit>
}
