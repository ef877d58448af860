package ru.renritec.multiplatform.core.remoteconfig.sources.remote.firebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's Firebase Remote Config instance.
 */
internal class FirebaseRemoteConfigFactory {
    fun create(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
