/*
 * Returns the PagerState currently held by a State, read at call time.
 */
package ru.renritec.multiplatform.shared.uikit.tab

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

internal fun renritecTabLayoutPagerState(
    state: State<PagerState>,
): PagerState {
    return state.value
}
