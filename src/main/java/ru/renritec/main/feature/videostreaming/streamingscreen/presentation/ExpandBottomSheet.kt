package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import androidx.compose.material3.BottomSheetScaffoldState

/**
 * Suspends while the sheet animates to expanded, so call it from a coroutine.
 */
internal suspend fun expandBottomSheet(
    sheetState: BottomSheetScaffoldState,
) {
    val bottomSheetState = sheetState.bottomSheetState
    bottomSheetState.expand()
}
