/*
 * Gives read-only access to the current Player as a StateFlow, where null means none is bound.
 */
package ru.renritec.adsdk.sdk.internal.core.player.repository

import androidx.media3.common.Player
import kotlinx.coroutines.flow.StateFlow

/**
 * Репозиторий плеера.
 */
internal interface PlayerRepository {
    val currentPlayerFlow: StateFlow<Player?>
}
