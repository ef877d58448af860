/*
 * Serializable pair of an optional entry source and an optional start position in seconds.
 */
package ru.renritec.rutubecore.ui.fragment.video

import java.io.Serializable
import ru.renritec.common.navigation.args.SourceFrom

data class ShowVideoArgs(
    val sourceFrom: SourceFrom?,
    val startPositionSec: Long? = null
) : Serializable
