package ru.renritec.rutubepromo.api

/**
 * Remembers which promo config was shown last, so the same one is not shown again.
 */
interface LastShownPromoProvider {
    fun getLastShownPromo(): String?

    fun saveLastShownPromo(promo: String)
}
