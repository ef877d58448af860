/*
 * Analytics hooks for the QR screen: showing, verification, clicks, code refresh, and a nullable
 * origin value.
 */
package ru.renritec.rupassauth.screen.qr.api

interface QrScreenLogger {
    fun setFromAnalyticsParam(from: String?)

    fun onQrScreenShowed()

    fun onQrScreenVerificationSucceed()

    fun onUserAgreementClick()

    fun onPhoneSignInClick(isDifferentTitle: Boolean)

    fun onQrCodeUpdated()
}
