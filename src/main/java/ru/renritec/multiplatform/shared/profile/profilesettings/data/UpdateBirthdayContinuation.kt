// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.renritec.multiplatform.shared.profile.profilesettings.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * ContinuationImpl subclass for a _ProfileSettingsApiImpl call, whose nullable completion goes to
 * the base constructor.
 */
internal class UpdateBirthdayContinuation(
    impl: _ProfileSettingsApiImpl,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    private var outer: _ProfileSettingsApiImpl? = null
    var label: Int = 0
    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added, so the label turns negative while its step stays intact:
        // label 1 becomes -2147483647.
        this.label = this.label or Int.MIN_VALUE
        throw NullPointerException()
    }

}
