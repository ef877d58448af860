/*
 * Immutable display state for a stub screen: title and subtitle text, icon and logo flags,
 * background and progress flags, and two optional action buttons with their click callbacks.
 */
package ru.renritec.uikit.stub

/**
 * Button visibility defaults come from the button text at construction, so text "Retry" makes it
 * visible; copy() keeps the old visibility when only the text changes.
 */
data class RenritecStubViewState(
    val title: String = "",
    val subtitle: String? = null,
    val iconRes: Int? = null,
    val logoEnabled: Boolean = false,
    val withBackground: Boolean = true,
    val actionButtonText: String? = null,
    val actionButtonEnabled: Boolean = true,
    val actionButtonVisible: Boolean = actionButtonText != null,
    val secondaryActionButtonText: String? = null,
    val secondaryActionButtonEnabled: Boolean = true,
    val secondaryActionButtonVisible: Boolean = secondaryActionButtonText != null,
    val onActionButtonClick: (() -> Unit)? = null,
    val onSecondartActionButtonClick: (() -> Unit)? = null,
    val needProgress: Boolean = false,
)
