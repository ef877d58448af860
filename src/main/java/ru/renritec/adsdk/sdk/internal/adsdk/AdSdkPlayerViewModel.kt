/*
 * Implements the player API; AdSdk calls its only operation on deactivation to clear the bound
 * player in the repository.
 */
package ru.renritec.adsdk.sdk.internal.adsdk

import ru.renritec.adsdk.api.player.AdSdkPlayerApi
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.core.player.repository.PlayerMutableRepository

internal class AdSdkPlayerViewModel : AdSdkPlayerApi {
    private val playerRepository: PlayerMutableRepository by lazy {
        Di.Repository.playerRepository
    }

    internal fun unbindPlayerInternal() {
        playerRepository.setPlayer(null)
    }
}
