/*
 * Wraps a PromoController as a one-argument callable: invoking it casts the stored receiver and
 * forwards the String to onButtonTextChanged.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ButtonTextChangedFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, PromoController::class.java, "onButtonTextChanged", "onButtonTextChanged(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(buttonText: String) {
        (this.receiver as PromoController).onButtonTextChanged(buttonText)
    }
}
