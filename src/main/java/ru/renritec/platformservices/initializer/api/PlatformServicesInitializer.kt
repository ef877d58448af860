package ru.renritec.platformservices.initializer.api

/**
 * Starts the platform's services (push, analytics SDKs) at app start.
 */
interface PlatformServicesInitializer {
    fun initialize()
}
