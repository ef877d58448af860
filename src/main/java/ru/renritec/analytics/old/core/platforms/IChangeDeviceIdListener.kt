/*
 * Callback told when an IHaveDeviceId sender reports a new device id, which may be null.
 */
package ru.renritec.analytics.old.core.platforms

interface IChangeDeviceIdListener {
    fun onDeviceIdChanged(sender: IHaveDeviceId, deviceId: String?)
}
