package ru.renritec.multiplatform.shared.devices.devicelinking.domain

import ru.renritec.multiplatform.shared.devices.devicelinking.DeviceLinkingAction

/**
 * Confirms a device's user code for the signed-in account, reporting each step through onAction.
 */
public interface DeviceLinkingInteractor {

    public suspend fun multipassDeviceAuthorize(userCode: String, onAction: (DeviceLinkingAction) -> Unit)
}
