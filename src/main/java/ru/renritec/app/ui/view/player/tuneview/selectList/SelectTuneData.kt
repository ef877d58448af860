package ru.renritec.app.ui.view.player.tuneview.selectList

import androidx.annotation.DrawableRes

/**
 * One row of the tune list: index is the tune id (also the row's tag), icon an optional drawable.
 */
data class SelectTuneData(
    val index: Int,
    val title: String,
    @DrawableRes val icon: Int? = null,
)
