package ru.renritec.rupassauth.navigation.routers

interface FinishRouter {
    /** Leaves the sign-in flow once a screen has dispatched its result. */
    fun finish()
}
