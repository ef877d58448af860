package ru.renritec.rutubecore.manager.analytics

/** The analytics device id, "" until the analytics platform has given one. */
interface DeviceIdProvider {
    val deviceId: String
}
