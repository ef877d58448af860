/*
 * Resolves a DeviceIdInterceptor from Koin whenever it is invoked, acting as a () ->
 * DeviceIdInterceptor that defers the lookup to call time.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor

class InjectDeviceIdInterceptor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<DeviceIdInterceptor> {

    override fun invoke(): DeviceIdInterceptor {
        // A scoped component resolves through its own scope; others resolve through the root
        // scope, and Koin throws if no definition matches.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(DeviceIdInterceptor::class, qualifier, parameters)
    }
}
