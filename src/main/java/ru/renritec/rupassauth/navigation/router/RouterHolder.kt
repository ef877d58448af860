/*
 * Exposes one router whose type R is bounded by BaseRouter.
 */
package ru.renritec.rupassauth.navigation.router

internal interface RouterHolder<R : BaseRouter> {
    val router: R
}
