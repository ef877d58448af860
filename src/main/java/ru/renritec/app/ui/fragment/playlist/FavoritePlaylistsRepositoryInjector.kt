/*
 * Resolves a FavoritePlaylistsRepository from Koin each time it is invoked, for use as a deferred
 * provider function.
 */
package ru.renritec.app.ui.fragment.playlist

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository

class FavoritePlaylistsRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FavoritePlaylistsRepository {
    override fun invoke(): FavoritePlaylistsRepository {
        // A KoinScopeComponent resolves from its own scope, and any other component uses the root
        // scope, passing the stored qualifier and parameters on.
        val scope = if (this.component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(FavoritePlaylistsRepository::class, qualifier, parameters)
    }
}
