/*
 * Registers the lifecycle callbacks once at app startup through androidx.startup and returns the
 * manager singleton. If the initializer is not declared for eager startup, the check throws
 * IllegalStateException.
 */
package ru.renritec.player.plugins.keepscreenwhenplaying.manager

import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.Initializer

public class ProcessKeepScreenManagerInitializer : Initializer<ProcessKeepScreenManager> {

    override fun create(context: Context): ProcessKeepScreenManager {
        val appInitializer = AppInitializer.getInstance(context)
        // If this ran lazily, activities that resumed before it ran would never be attached.
        check(
            appInitializer.isEagerlyInitialized(ProcessKeepScreenManagerInitializer::class.java),
        ) {
            """ProcessKeepScreenManagerInitializer cannot be initialized lazily.
               Please ensure that you have:
               <meta-data
                   android:name='ru.renritec.player.plugins.keepscreenwhenplaying.manager.ProcessKeepScreenManagerInitializer'
                   android:value='androidx.startup' />
               under InitializationProvider in your AndroidManifest.xml"""
        }

        ProcessKeepScreenManager.initialize(context)
        return ProcessKeepScreenManager
    }

    /**
     * No dependencies, so startup may run it in any order.
     */
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
