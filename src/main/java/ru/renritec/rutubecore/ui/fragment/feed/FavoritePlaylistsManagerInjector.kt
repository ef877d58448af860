/*
 * Holds what is needed to fetch a FavoritePlaylistsManager from Koin and performs the fetch when
 * invoked as a function.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager

class FavoritePlaylistsManagerInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> FavoritePlaylistsManager {
    override fun invoke(): FavoritePlaylistsManager {
        // Nothing is cached here, so each invoke repeats the scope selection and the lookup.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(FavoritePlaylistsManager::class, qualifier, parameters)
    }
}
