/*
 * Expands the scaffold's bottom sheet. As a suspend call, it has to run in a coroutine, and it
 * returns after the expand completes.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun expandBottomSheet(
    sheetState: BottomSheetScaffoldState,
) {
    sheetState.bottomSheetState.expand()
}
