package ru.renritec.tv.feature.advertdisable.navigation

/**
 * Navigation for the advert-disable screen; its fragment uses it for both back press and close.
 */
interface AdvertDisableRouter {

    /**
     * AdvertDisableFragment поверх всего активити
     */
    fun closeFullScreenFragment()
}
