/*
 * Extension function that wraps this Ktorfit instance and the given executor in a new data source.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

internal fun Ktorfit.createSerialContentDataSource(requestExecutor: RequestExecutor): SerialContentDataSource = _SerialContentDataSourceImpl(this, requestExecutor)
