/*
 * Wraps a PromoController as a one-argument callable: invoking it casts the stored receiver and
 * forwards the title to onTitleChanged.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class TitleChangedFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, PromoController::class.java, "onTitleChanged", "onTitleChanged(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(title: String) {
        (this.receiver as PromoController).onTitleChanged(title)
    }
}
