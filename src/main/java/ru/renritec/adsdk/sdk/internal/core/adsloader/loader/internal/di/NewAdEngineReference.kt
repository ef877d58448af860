/*
 * Exposes RenritecAdsLoaderDi.newAdEngine as a plain two-argument function: invoking it with a
 * VideoId and AdvertItemPlaylist calls newAdEngine on the given instance.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.di

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.AdEngine
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemPlaylist

private class NewAdEngineReference(
    renritecAdsLoaderDi: RenritecAdsLoaderDi,
) : Function2<VideoId, AdvertItemPlaylist, AdEngine> by (renritecAdsLoaderDi::newAdEngine) {
}
