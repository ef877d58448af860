/*
 * Closed set of outcomes that RuPassAuth.getAuthScreenResult emits; only the sign-in and sign-up
 * successes carry data, namely whether the phone was used.
 */
package ru.renritec.rupassauth.api

sealed class AuthScreenResult {
    data class SuccessSignIn(val isByPhone: Boolean) : AuthScreenResult()
    data class SuccessSignUp(val isByPhone: Boolean) : AuthScreenResult()
    object CancelChangePassword : AuthScreenResult()
    object SuccessChangePassword : AuthScreenResult()
    object PhoneBindingSuccess : AuthScreenResult()
    object PhoneBindingCancel : AuthScreenResult()
    object TermsCancel : AuthScreenResult()
    object Cancel : AuthScreenResult()
    object Error : AuthScreenResult()
}
