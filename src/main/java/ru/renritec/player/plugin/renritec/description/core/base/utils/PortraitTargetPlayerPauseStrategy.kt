package ru.renritec.player.plugin.renritec.description.core.base.utils

/**
 * When the portrait description screen pauses the player: once fully expanded, once partially
 * expanded, or never.
 */
enum class PortraitTargetPlayerPauseStrategy {
    Expand,
    PartialExpand,
    None,
}
