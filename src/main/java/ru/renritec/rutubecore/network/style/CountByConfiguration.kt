package ru.renritec.rutubecore.network.style

import java.io.Serializable

/**
 * A column count that a layout rule may take from the screen configuration instead of its widths.
 */
class CountByConfiguration : Serializable
