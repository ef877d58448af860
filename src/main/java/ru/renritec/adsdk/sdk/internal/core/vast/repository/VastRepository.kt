/*
 * Suspending contract that loads a Vast from a URL within a timeout given in Ms.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

internal interface VastRepository {

    suspend fun getVast(url: String, timeout: Ms): Vast

}
