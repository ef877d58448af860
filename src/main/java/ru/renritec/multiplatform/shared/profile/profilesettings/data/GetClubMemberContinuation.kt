// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.renritec.multiplatform.shared.profile.profilesettings.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for a suspended call on _ProfileSettingsApiImpl; its completion, which may be null,
 * is handed straight to the ContinuationImpl base.
 */
internal class GetClubMemberContinuation(
    impl: _ProfileSettingsApiImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    private var outer: _ProfileSettingsApiImpl? = null
    var label: Int = 0
    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so label 1 becomes -2147483647 and the low
        // bits still read 1.
        this.label = this.label or Int.MIN_VALUE
        throw NullPointerException()
    }

}
