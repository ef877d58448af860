/*
 * Lists string-valued remote config entries for the core module, each pairing a remote key with a
 * display title and keeping the empty default.
 */
package ru.renritec.multiplatform.shared.featuretoggle.core

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

enum class CoreConfigData(
    override val key: String,
    val title: String,
    override val defaultValue: String = ""
) : FeatureData<String> {
    /**
     * The remote key differs from the constant name.
     */
    ANDROID_APP_SUGGEST_RATE(
        "APP_SUGGEST_RATE",
        title = "App suggest rate"
    ),
    ANDROID_PROMO_SCREEN(
        "ANDROID_PROMO_SCREEN",
        title = "Promo screens (new feature/update)"
    ),
    ANDROID_ONBOARDING_SCREEN(
        "ANDROID_ONBOARDING_SCREEN",
        title = "Onboarding screen"
    )
}
