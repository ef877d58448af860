/*
 * Bound function reference of arity two that adapts
 * DataPersistenceConfigsController.onConfigChanged to a (FeatureData<Int>, Int) -> Any? lambda, so
 * UI callbacks reach the bound controller instance.
 */
package ru.renritec.common.debugpanel.core.features.dataPersistenceConfig

import kotlin.jvm.internal.FunctionReferenceImpl
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

internal class DataPersistenceConfigChangeFunction(boundReceiver: Any?) :
    FunctionReferenceImpl(2, boundReceiver, DataPersistenceConfigsController::class.java, "onConfigChanged", "onConfigChanged(Lru/renritec/multiplatform/core/remoteconfig/api/FeatureData;I)V", 0),
    (FeatureData<Int>, Int) -> Any? {
    /**
     * Both arguments pass through unchanged.
     */
    override fun invoke(feature: FeatureData<Int>, value: Int) {
        (receiver as DataPersistenceConfigsController).onConfigChanged(feature, value)
    }
}
