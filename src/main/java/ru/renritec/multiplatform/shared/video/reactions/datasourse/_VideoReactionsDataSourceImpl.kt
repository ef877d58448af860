package ru.renritec.multiplatform.shared.video.reactions.datasourse

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

/**
 * The data source built here sends its requests through the given executor.
 */
internal fun Ktorfit.createVideoReactionsDataSource(requestExecutor: RequestExecutor): VideoReactionsDataSource {
    return _VideoReactionsDataSourceImpl(this, requestExecutor)
}
