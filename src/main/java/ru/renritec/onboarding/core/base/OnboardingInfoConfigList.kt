/*
 * Serializable holder for the ordered list of onboarding page configs.
 */
package ru.renritec.onboarding.core.base

import java.io.Serializable

data class OnboardingInfoConfigList(
    val pages: List<OnboardingInfoConfig>
) : Serializable
