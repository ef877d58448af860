/*
 * Supplies VideosRepository lazily: the Koin lookup happens inside invoke, not when the injector
 * is built.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.videouploader.core.data.VideosRepository

class VideosRepositoryInjector(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> VideosRepository {
    override fun invoke(): VideosRepository {
        // Without a matching definition in the chosen scope, Koin's get throws instead of
        // returning null.
        return ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(VideosRepository::class, qualifier, parameters)
    }
}
