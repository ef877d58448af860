package ru.renritec.analytics.old.core.platforms

/**
 * A platform that learns a device id of its own and tells its listeners.
 */
interface IHaveDeviceId {
    fun addDeviceIdListener(listener: IChangeDeviceIdListener)

    fun removeDeviceIdListener(listener: IChangeDeviceIdListener)
}
