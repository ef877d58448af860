/*
 * Classifies the launch as first install, version update or ordinary by comparing the stored
 * version with a built-in one, and saves the built-in one whenever they differ.
 */
package ru.renritec.rutubecore.manager.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.multiplatform.shared.appprefs.AppPrefs

class LaunchTracker : KoinComponent {

    private val prefs: AppPrefs by inject()

    val launchStatus: LaunchStatus

    init {
        val lastAppVersion = prefs.loadVersion()
        val currentAppVersion = 103002002
        if (lastAppVersion == null || lastAppVersion != currentAppVersion) {
            prefs.saveVersion(currentAppVersion)
        }

        launchStatus = when {
            lastAppVersion == null -> {
                LaunchStatus.FIRST_INSTALL
            }
            // Reached only when a stored version exists and differs, so the update flag is saved
            // once per version change.
            lastAppVersion != currentAppVersion -> {
                prefs.saveAppUpdated()
                LaunchStatus.VERSION_UPDATE
            }
            else -> {
                LaunchStatus.DEFAULT
            }
        }
    }
}
