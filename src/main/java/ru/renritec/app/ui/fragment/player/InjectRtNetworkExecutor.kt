/*
 * Resolves an RtNetworkExecutor from Koin whenever it is invoked, acting as a () ->
 * RtNetworkExecutor that postpones the lookup to call time.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor

class InjectRtNetworkExecutor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<RtNetworkExecutor> {

    override fun invoke(): RtNetworkExecutor {
        // Uses the component's own scope when it has one and the root scope otherwise; Koin throws
        // if no definition matches.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(RtNetworkExecutor::class, qualifier, parameters)
    }
}
