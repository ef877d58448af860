/*
 * Keeps the count-and-URL pair while online, and while offline it returns a count of zero and a
 * null URL.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import ru.renritec.multiplatform.shared.offlinemodemanager.domain.OfflineModeManager

internal fun tryLaterRequestsWhileOnline(
    pair: Pair<Int, Any?>,
    status: OfflineModeManager.OfflineModeStatus
): Pair<Int, Any?> = if (status.isOnline) pair else 0 to null
