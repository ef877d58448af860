/*
 * Extension that builds the generated API implementation from this Ktorfit instance and a request
 * executor.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

public fun Ktorfit.createVideoProgressRemoteApi(requestExecutor: RequestExecutor):
    VideoProgressRemoteApi = _VideoProgressRemoteApiImpl(this, requestExecutor)
