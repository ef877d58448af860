/*
 * Wraps a PromoController as a no-argument callable whose invocation casts the receiver and calls
 * openPromo.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OpenPromoFunction(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, PromoController::class.java, "openPromo", "openPromo()V", 0),
    Function0<Any?> {
    override fun invoke() {
        (this.receiver as PromoController).openPromo()
    }
}
