/*
 * Lets callers hand Media3 load result events to an ad engine.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine

import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event.Media3LoadResultEvent

internal interface AdEngine {
    fun media3LoadResultEventReceived(event: Media3LoadResultEvent)
}
