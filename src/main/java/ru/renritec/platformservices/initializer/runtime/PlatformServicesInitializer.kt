/*
 * Builds an initializer whose initialize() runs, in order, every initializer that the provider's
 * get() returns at the time of that call.
 */
package ru.renritec.platformservices.initializer.runtime

import ru.renritec.platformservices.initializer.api.PlatformServicesInitializer
import ru.renritec.platformservices.initializer.main.PlatformServicesInitializersProvider

fun PlatformServicesInitializer(): PlatformServicesInitializer =
    object : PlatformServicesInitializer {
        // Created on the first initialize() call, so calling the factory alone does no provider
        // work.
        val platformServicesInitializersProvider by lazy { PlatformServicesInitializersProvider() }

        override fun initialize() {
            platformServicesInitializersProvider.get().forEach { it.initialize() }
        }
    }
