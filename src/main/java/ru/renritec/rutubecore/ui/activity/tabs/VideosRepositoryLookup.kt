/*
 * Resolves VideosRepository from Koin on demand, taking it from the component's scope when it has
 * one and from the root scope otherwise.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.videouploader.core.data.VideosRepository

class VideosRepositoryLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> VideosRepository {
    /**
     * The type check runs on every call rather than once at construction.
     */
    override fun invoke(): VideosRepository = if (component is KoinScopeComponent) {
        component.scope.get<VideosRepository>(qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get<VideosRepository>(qualifier, parameters)
    }
}
