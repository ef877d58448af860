/*
 * Wraps a PromoController as a one-argument callable: invoking it casts the stored receiver and
 * forwards the text to onDescriptionChanged.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DescriptionChangedFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, PromoController::class.java, "onDescriptionChanged", "onDescriptionChanged(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(description: String) {
        (this.receiver as PromoController).onDescriptionChanged(description)
    }
}
