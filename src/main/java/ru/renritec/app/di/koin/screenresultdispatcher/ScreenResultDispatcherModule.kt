/*
 * Koin serves whatever ScreenResultDispatcher.getInstance returns, resolved once as a single.
 */
package ru.renritec.app.di.koin.screenresultdispatcher

import org.koin.dsl.module
import ru.renritec.common.navigation.ScreenResultDispatcher

val screenResultDispatcherModule = module {
    single<ScreenResultDispatcher> { ScreenResultDispatcher.getInstance() }
}
