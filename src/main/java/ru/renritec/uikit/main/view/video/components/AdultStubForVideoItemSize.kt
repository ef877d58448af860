/*
 * Enumerates three size presets, each with a corner shape, horizontal and vertical padding, and a
 * font size for the label.
 */
package ru.renritec.uikit.main.view.video.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Sizes of the "18+" label over an adult video's preview, by card size.
 */
enum class AdultStubForVideoItemSize(
    val shape: Shape,
    val paddingHorizontal: Dp,
    val paddingVertical: Dp,
    val fontSize: TextUnit,
) {
    /**
     * Each step up grows every value. Corner radius and horizontal padding are equal, and vertical
     * padding is half of them.
     */
    S(RoundedCornerShape(4.dp), 4.dp, 2.dp, 10.sp),
    M(RoundedCornerShape(6.dp), 6.dp, 3.dp, 14.sp),
    XL(RoundedCornerShape(8.dp), 8.dp, 4.dp, 20.sp),
}
