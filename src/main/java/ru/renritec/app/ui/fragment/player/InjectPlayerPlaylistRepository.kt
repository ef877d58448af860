/*
 * Resolves a PlayerPlaylistRepository from Koin each time it is invoked, so the repository is
 * looked up at call time rather than at construction.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubecore.manager.playlist.api.PlayerPlaylistRepository

class InjectPlayerPlaylistRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<PlayerPlaylistRepository> {

    override fun invoke(): PlayerPlaylistRepository {
        // The component's own scope is used when it is a KoinScopeComponent, otherwise the root
        // scope; qualifier and parameters are forwarded as given.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(PlayerPlaylistRepository::class, qualifier, parameters)
    }
}
