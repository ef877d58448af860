/*
 * Binds the shared splash screen base to this app, typing its view model and naming MainActivity
 * as the root activity class.
 */
package ru.renritec.app.ui.activity.splash

import ru.renritec.app.MainActivity
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashActivity

class SplashActivity : CoreSplashActivity<MainActivity>() {
    override lateinit var viewModel: SplashViewModel

    override fun provideRootActivityClass() =
        MainActivity::class.java
}
