package ru.renritec.app.di

import javax.inject.Provider
import ru.renritec.app.ui.activity.splash.SplashActivity
import ru.renritec.app.ui.activity.splash.SplashViewModel
import ru.renritec.core.viewmodel.DefaultViewModelProviderFactory
import ru.renritec.core.viewmodel.getViewModel

class SplashScreenModule {

    // The name the generated factory calls (the internal name of the build it came from).
    @JvmName("provideSplashViewModel\$android_rustoreRelease")
    internal fun provideSplashViewModel(
        activity: SplashActivity,
        viewModelProvider: Provider<SplashViewModel>,
    ): SplashViewModel {
        // The Provider is wrapped in a factory, so a new SplashViewModel is built only when the
        // factory is asked for one, not on every call here.
        return activity.getViewModel(
            SplashViewModel::class.java,
            DefaultViewModelProviderFactory(viewModelProvider)
        )
    }

}
