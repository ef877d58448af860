/*
 * Forwards a JSON string to the wrapped PromoController's onJsonStringChanged, which stores it as
 * jsonString for openPromo to parse.
 */
package ru.renritec.common.debugpanel.core.features.promo

import kotlin.jvm.internal.FunctionReferenceImpl

internal class JsonStringChangedFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, PromoController::class.java, "onJsonStringChanged", "onJsonStringChanged(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(json: String) {
        (this.receiver as PromoController).onJsonStringChanged(json)
    }
}
