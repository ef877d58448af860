/*
 * Resolves a SerialContentManager from Koin on every invoke, so the manager is fetched at call
 * time rather than when this object is built.
 */
package ru.renritec.app.ui.fragment.player

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.renritec.multiplatform.shared.video.serialcontent.SerialContentManager

class InjectSerialContentManager(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<SerialContentManager> {

    override fun invoke(): SerialContentManager {
        // KoinScopeComponent resolves from its own scope, any other component from the root scope;
        // null qualifier and parameters select the default definition.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(SerialContentManager::class, qualifier, parameters)
    }
}
