/*
 * Keeps a keyed flag, delegated to atomicBooleanPreference, recording whether the time-code
 * tooltip was shown; suspend accessors read and write it on the IO dispatcher.
 */
package ru.renritec.multiplatform.shared.video.comments.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimeCodeTooltipStorage {

    var isTooltipHasBeenShown: Boolean by atomicBooleanPreference(
        key = TooltipStorageConst.TOOLTIP_TIME_CODE_HAS_BEEN_SHOWN,
    )

    suspend fun isTimeCodeTooltipShowed(): Boolean =
        withContext(Dispatchers.IO) {
            isTooltipHasBeenShown
        }

    suspend fun setTimeCodeTooltipShowed() {
        withContext(Dispatchers.IO) {
            // Only sets true; nothing here resets the flag.
            isTooltipHasBeenShown = true
        }
    }

    companion object
}
