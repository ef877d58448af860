/*
 * Wraps a PromoController as a one-argument callable that forwards a store URL to
 * onStoreUrlChanged.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class StoreUrlChangedFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, PromoController::class.java, "onStoreUrlChanged", "onStoreUrlChanged(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(storeUrl: String) {
        (this.receiver as PromoController).onStoreUrlChanged(storeUrl)
    }
}
