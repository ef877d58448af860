/*
 * Resolves FavoritePlaylistsManager from Koin on demand; the component, qualifier and parameters
 * are fixed at construction and reused for every lookup.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager

class FavoritePlaylistsManagerLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : Function0<FavoritePlaylistsManager> {
    override fun invoke(): FavoritePlaylistsManager {
        // A plain KoinComponent has no scope of its own, so the root scope is used.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(FavoritePlaylistsManager::class, qualifier, parameters)
    }
}
