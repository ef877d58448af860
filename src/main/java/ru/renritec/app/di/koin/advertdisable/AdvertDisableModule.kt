/*
 * Koin module for the advert-disable feature. Requests for AdvertDisableRouter are served by the
 * app's Router binding. Each request for GetAdvertDisableInfoUseCase builds a new use case with
 * its own AdvertDisableRepository.
 */
package ru.renritec.app.di.koin.advertdisable

import org.koin.dsl.module
import ru.renritec.app.ui.Router
import ru.renritec.multiplatform.shared.advertdisable.data.AdvertDisableRepository
import ru.renritec.multiplatform.shared.advertdisable.domain.GetAdvertDisableInfoUseCase
import ru.renritec.tv.feature.advertdisable.navigation.AdvertDisableRouter

val advertDisableModule = module {
    factory<AdvertDisableRouter> { get<Router>() }
    factory {
        GetAdvertDisableInfoUseCase(
            repository = AdvertDisableRepository(networkClient = get(), renritecHostProvider = get()),
        )
    }
}
