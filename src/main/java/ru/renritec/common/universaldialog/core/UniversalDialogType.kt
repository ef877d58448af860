package ru.renritec.common.universaldialog.core

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * How the universal dialog is shown: a centered dialog, a bottom sheet or a side panel.
 */
enum class UniversalDialogType {
    GENERAL,
    BOTTOM_SHEET_STANDARD,
    BOTTOM_SHEET_PANEL,
}

/**
 * The type the dialog's content is shown in; UniversalDialogFragment provides it.
 */
val LocalUniversalDialogType = staticCompositionLocalOf { UniversalDialogType.BOTTOM_SHEET_STANDARD }
