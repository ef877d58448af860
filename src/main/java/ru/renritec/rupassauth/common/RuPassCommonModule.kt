/*
 * Builds the Koin module of shared sign-in services; each binding is a single, so all screens
 * resolve the same instance.
 */
package ru.renritec.rupassauth.common

import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.login.LoginHelperImpl
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ErrorMessageResolverImpl
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.common.utils.ResourcesProviderImpl

/**
 * What every sign-in screen shares: login parsing, strings, error texts and the result channel.
 */
fun ruPassCommonModule(applicationContext: Context): Module = module {
    single<LoginHelper> { LoginHelperImpl() }
    // Uses the application context passed in, so this singleton does not hold an activity.
    single<ResourcesProvider> { ResourcesProviderImpl(applicationContext) }
    // get() resolves the ResourcesProvider bound above, lazily on first use.
    single<ErrorMessageResolver> { ErrorMessageResolverImpl(get()) }
    // One dispatcher for the graph, so emitting screens and collectors share the same flow.
    single<AuthScreenResultDispatcher> { AuthScreenResultDispatcher.createInstance() }
}
