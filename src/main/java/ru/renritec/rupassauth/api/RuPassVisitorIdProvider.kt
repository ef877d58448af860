package ru.renritec.rupassauth.api

import okhttp3.Interceptor

/**
 * The signed-in user's id (visitorid) and the interceptor that sends it.
 */
interface RuPassVisitorIdProvider {
    val userID: String?
    val interceptor: Interceptor
}
