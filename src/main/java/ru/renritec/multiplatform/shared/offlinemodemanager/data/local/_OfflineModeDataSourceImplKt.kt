/*
 * Builds an _OfflineModeDataSourceImpl from the receiver Ktorfit and the given executor, returned
 * as OfflineModeDataSource.
 */
package ru.renritec.multiplatform.shared.offlinemodemanager.data.local

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

fun Ktorfit.createOfflineModeDataSource(requestExecutor: RequestExecutor): OfflineModeDataSource {
    return _OfflineModeDataSourceImpl(this, requestExecutor)
}
