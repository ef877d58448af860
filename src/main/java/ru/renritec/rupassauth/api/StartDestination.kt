/*
 * Screens an auth fragment can open on, passed to RuPassAuth factories.
 */
package ru.renritec.rupassauth.api

enum class StartDestination {
    SignIn,
    SignUp,
    ChangePassword,
    BindPhone,
    Terms,
    SignInByQrInjected,
    SignInByQrFullscreen,
}
