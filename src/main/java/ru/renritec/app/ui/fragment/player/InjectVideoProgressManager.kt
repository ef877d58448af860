/*
 * Resolves a VideoProgressManager from Koin each time it is invoked, letting the lookup wait until
 * the manager is actually needed.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager

class InjectVideoProgressManager(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<VideoProgressManager> {

    override fun invoke(): VideoProgressManager {
        // Own scope for a KoinScopeComponent, root scope otherwise; the qualifier and parameter
        // factory are passed straight to Koin, which throws on no match.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(VideoProgressManager::class, qualifier, parameters)
    }
}
