/*
 * Koin module for the profile feature: it exposes the app Router under the ProfileRouter type and
 * builds a ProfileViewModel from dependencies registered elsewhere.
 */
package ru.renritec.app.di.koin.profile

import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.tv.feature.profile.navigation.ProfileRouter
import ru.renritec.tv.feature.profile.presentation.ProfileViewModel

val profileModule = module {
    // The cast runs once, on the first request, and fails with ClassCastException if Router stops
    // implementing ProfileRouter.
    single<ProfileRouter> {
        // Router реализует ProfileRouter, возвращаем тот же экземпляр
        get<Router>() as ProfileRouter
    }

    // Each request builds a new view model. The authorization manager must be registered under the
    // ru.renritec.authorization type and must also implement the shared AuthorizationManager, or
    // the cast throws.
    factory {
        ProfileViewModel(
            authorizationManager = get<ru.renritec.authorization.AuthorizationManager>() as AuthorizationManager,
            profileEventsHandler = get(),
            profileEventTracker = get(),
            router = get(),
            appVersionProvider = get()
        )
    }
}
