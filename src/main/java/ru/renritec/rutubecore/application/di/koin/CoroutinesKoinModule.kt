package ru.renritec.rutubecore.application.di.koin

import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.rutubecore.application.coroutines.CoroutinesModule

/** The dispatchers and the application scope, as Dagger's CoroutinesModule builds them. */
val coroutinesModule = module {
    single<DispatchersProvider> { CoroutinesModule().provideDispatchers() }
    single<CoroutineScope> { CoroutinesModule().provideApplicationCoroutineScope(get()) }
}
