/*
 * Resolves a GetNextVideoUseCase from Koin on every invoke, letting the lookup be deferred until
 * the use case is actually needed.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.video.nextvideo.domain.GetNextVideoUseCase

class InjectGetNextVideoUseCase(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<GetNextVideoUseCase> {

    override fun invoke(): GetNextVideoUseCase {
        // KoinScopeComponent uses its own scope and any other component uses the root scope; the
        // optional qualifier and parameters pick among definitions.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(GetNextVideoUseCase::class, qualifier, parameters)
    }
}
