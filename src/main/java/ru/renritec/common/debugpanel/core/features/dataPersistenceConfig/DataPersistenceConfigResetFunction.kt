/*
 * Zero-argument bound function reference that forwards each invocation to reset() on the
 * DataPersistenceConfigsController given as receiver.
 */
package ru.renritec.common.debugpanel.core.features.dataPersistenceConfig

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DataPersistenceConfigResetFunction(boundReceiver: Any?) :
    FunctionReferenceImpl(0, boundReceiver, DataPersistenceConfigsController::class.java, "reset", "reset()V", 0),
    () -> Any? {
    override fun invoke() {
        (receiver as DataPersistenceConfigsController).reset()
    }
}
