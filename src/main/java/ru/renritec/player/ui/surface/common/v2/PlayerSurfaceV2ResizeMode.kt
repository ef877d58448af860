/*
 * Enumerates the five resize modes selectable for the player surface.
 */
package ru.renritec.player.ui.surface.common.v2

public enum class PlayerSurfaceV2ResizeMode {
    FIT,

    FILL,

    ZOOM,

    FIXED_WIDTH,

    FIXED_HEIGHT,
}
