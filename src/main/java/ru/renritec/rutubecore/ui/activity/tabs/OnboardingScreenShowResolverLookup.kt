/*
 * Looks up OnboardingScreenShowResolver in Koin whenever invoked, reading from the component's
 * scope when it implements KoinScopeComponent.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.renritec.onboarding.core.base.OnboardingScreenShowResolver

class OnboardingScreenShowResolverLookup(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : () -> OnboardingScreenShowResolver {
    override fun invoke(): OnboardingScreenShowResolver = if (component is KoinScopeComponent) {
        component.scope.get<OnboardingScreenShowResolver>(qualifier, parameters)
    } else {
        // Other components go to the root scope, and a missing definition there makes Koin's get
        // throw instead of returning null.
        component.getKoin().scopeRegistry.rootScope.get<OnboardingScreenShowResolver>(qualifier, parameters)
    }
}
