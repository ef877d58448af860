/*
 * Concrete splash view model that hands the remote config unchanged to its shared base class.
 */
package ru.renritec.app.ui.activity.splash

import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashViewModel

class SplashViewModel(remoteConfig: RemoteConfig) : CoreSplashViewModel(remoteConfig)
