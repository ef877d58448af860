package ru.renritec.multiplatform.shared.featuretoggle.tv

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

/**
 * Remote string parameters of the TV app.
 */
enum class ConfigData(
    override val key: String,
    val title: String,
    override val defaultValue: String = "",
) : FeatureData<String> {
    /**
     * The recommendation list's query, as in the mobile entry.
     */
    TV_NEW_RECOMENDATION_LIST(
        "TV_NEW_RECOMENDATION_LIST",
        title = "Recommendation config",
        defaultValue = "mode=newest_colibri&seed=true&history=true&lists=1&order_by=next_episode%2Chistory%2Clast_tvshow%2Cvfut=2%2Cvsub=4%2Cvred=6%2Cvtop=4%2Cvredcat=2&future_fetch_limit=2&subs_fetch_limit=4&history_duration=3m&history_limit=3",
    ),
}
