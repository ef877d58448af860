/*
 * Extends the player repository with setting or clearing the current Player.
 */
package ru.renritec.adsdk.sdk.internal.core.player.repository

import androidx.media3.common.Player

internal interface PlayerMutableRepository : PlayerRepository {

    fun setPlayer(player: Player?)
}
