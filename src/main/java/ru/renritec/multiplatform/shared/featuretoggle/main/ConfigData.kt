/*
 * Lists string-valued remote config entries for the main module, each with its remote key, a
 * display title and an empty default unless overridden.
 */
package ru.renritec.multiplatform.shared.featuretoggle.main

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

enum class ConfigData(
    override val key: String,
    val title: String,
    override val defaultValue: String = ""
) : FeatureData<String> {
    /**
     * Uses the same key strings as the matching CoreConfigData entries.
     */
    ANDROID_PROMO_SCREEN(
        "ANDROID_PROMO_SCREEN",
        title = "Promo screens (new feature/update)"
    ),
    ANDROID_ONBOARDING_SCREEN(
        "ANDROID_ONBOARDING_SCREEN",
        title = "Onboarding screen"
    ),
    /**
     * The only non-empty default in this enum: an ampersand-joined key=value query string with
     * percent-encoded commas inside order_by.
     */
    ANDROID_NEW_RECOMENDATION_LIST(
        "ANDROID_NEW_RECOMENDATION_LIST",
        title = "Recommendation config",
        defaultValue = "mode=newest_colibri&seed=true&history=true&lists=1&order_by=next_episode%2Chistory%2Clast_tvshow%2Cvfut=2%2Cvsub=4%2Cvred=6%2Cvtop=4%2Cvredcat=2&future_fetch_limit=2&subs_fetch_limit=4&history_duration=3m&history_limit=3"
    ),
    ANDROID_BROADCAST_CHAT_DISPLAY(
        "ANDROID_BROADCAST_CHAT_DISPLAY",
        title = "Broadcast chat config"
    ),
    OFFLINE_STAT_CONFIG(
        "OFFLINE_STAT_CONFIG",
        title = "Offline stat config"
    ),
    BACKGROUND_PLAY(
        "BACKGROUND_PLAY",
        title = "Background play config"
    )
}
