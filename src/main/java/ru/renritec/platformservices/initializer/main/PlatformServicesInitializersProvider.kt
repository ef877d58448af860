package ru.renritec.platformservices.initializer.main

import ru.renritec.platformservices.initializer.api.PlatformServicesInitializer

/**
 * The initializers of the main (Google services) build. Its services start themselves through
 * their own content providers, so the list is empty.
 */
class PlatformServicesInitializersProvider {
    fun get(): List<PlatformServicesInitializer> = emptyList()
}
