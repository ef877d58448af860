/*
 * Forwards the raw comma-separated link text to the wrapped PromoController's onUrlsChanged, which
 * stores it unparsed.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class UrlsChangedFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, PromoController::class.java, "onUrlsChanged", "onUrlsChanged(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(urls: String) {
        (this.receiver as PromoController).onUrlsChanged(urls)
    }
}
