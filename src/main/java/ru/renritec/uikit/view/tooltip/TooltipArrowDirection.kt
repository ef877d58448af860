package ru.renritec.uikit.view.tooltip

/**
 * Tooltip's arrow direction.
 */
enum class TooltipArrowDirection {
    TOP,

    RIGHT,

    BOTTOM,

    LEFT,
}
