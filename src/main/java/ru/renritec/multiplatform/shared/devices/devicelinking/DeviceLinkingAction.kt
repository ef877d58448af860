package ru.renritec.multiplatform.shared.devices.devicelinking

/**
 * What a device-linking request reports to the screen, step by step.
 */
public sealed class DeviceLinkingAction {

    public object Loading : DeviceLinkingAction()

    public object DeviceAuthorizeSuccess : DeviceLinkingAction()

    public object MultipassDeviceAuthorizeSuccess : DeviceLinkingAction()

    public class ShowErrorSnackbar(public val errorType: String) : DeviceLinkingAction()

    public class ShowInputErrorMessage(public val errorType: String) : DeviceLinkingAction()
}
