/*
 * Fetches WatchHistoryManager from Koin on each invocation and chooses the component's own scope
 * when it has one.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager

class WatchHistoryManagerInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> WatchHistoryManager {
    override fun invoke(): WatchHistoryManager {
        // Non-scoped components fall back to the root scope of their Koin instance.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(WatchHistoryManager::class, qualifier, parameters)
    }
}
