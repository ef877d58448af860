/*
 * Forwards a chosen option to the wrapped PromoController's onOptionSelected, which stores it as
 * the state's splashType.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OptionSelectedFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, PromoController::class.java, "onOptionSelected", "onOptionSelected(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(option: String) {
        (this.receiver as PromoController).onOptionSelected(option)
    }
}
