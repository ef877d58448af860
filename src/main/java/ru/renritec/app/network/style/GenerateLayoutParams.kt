/*
 * Maps a cell style's layout rule to RecyclerView item params, choosing width by rule type and
 * always wrapping height.
 */
package ru.renritec.app.network.style

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.app.ui.view.px
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.network.style.LayoutRule

fun CellStyle.generateLayoutParams(context: Context): RecyclerView.LayoutParams =
    when (layoutRule.type) {
        // FULL and MAX_WIDTH both fill the parent's width, and no maximum is applied here.
        LayoutRule.TYPE.FULL,
        LayoutRule.TYPE.MAX_WIDTH,
        -> RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        // FIXED uses layoutRule.widthDp passed through px(context) as the exact width.
        LayoutRule.TYPE.FIXED -> RecyclerView.LayoutParams(
            layoutRule.widthDp.px(context),
            WRAP_CONTENT,
        )

        // MIN_WIDTH matches the else branch, so no minimum is enforced.
        LayoutRule.TYPE.MIN_WIDTH -> RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        else -> RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    }
