package ru.renritec.rutubepromo.api

/**
 * Decides whether the promo (or forced-update) screen is shown at start.
 */
interface PromoScreenShowResolver {
    fun isNeedToShowPromoScreen(): Boolean

    /**
     * @param lastShownPromo the saved marker of the promo shown last ("" when none)
     * @param countsEntries how many times the app was started
     * @param appVersionCode the running app's version code
     * @param isAppUpdated whether this start is the first after an update
     */
    fun isNewFeatureNeedToShow(
        params: PromoInfoConfig?,
        lastShownPromo: String,
        countsEntries: Long,
        appVersionCode: Int,
        isAppUpdated: Boolean,
    ): Boolean

    fun onScreenShowed()
}
