/*
 * Registers a Koin factory that builds a new QrViewModel on each request. The router, source
 * title, analytics name and start destination come from the caller at runtime, and every other
 * dependency is resolved from the container.
 */
package ru.renritec.rupassauth.screen.qr.tv

import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin

import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME
import ru.renritec.rupassauth.screen.qr.api.QrDestinationRouter

internal val screenQrModule = module {
    // Koin binds these destructured parameters by position, so callers must pass them in this
    // order. Swapping the two nullable strings would silently mix up the title and the analytics
    // name.
    factory { (qrRouter: QrDestinationRouter, sourceTitle: String?, sourceAnalyticsName: String?, startDestination: StartDestination) ->
        QrViewModel(
            ruPassApi = get(),
            router = qrRouter,
            tokenRepository = get(),
            // The logger lives in the shared UI scope rather than the module's root scope
            screenLogger = getKoin()
                .getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get(),
            authScreenResultDispatcher = get(),
            appVersionProvider = get(),
            startDestination = startDestination,
            sourceTitle = sourceTitle,
            sourceAnalyticsName = sourceAnalyticsName,
        )
    }
}
