/*
 * Lets a presenter set the title, time, progress and play icon of a schedule row.
 */
package ru.renritec.rutubecore.ui.adapter.feed.liveschedule

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface LiveScheduleView : BaseResourceView {


    fun setTitle(str: String)

    fun setTime(str: String)

    fun setProgress(progress: Int?)

    fun setVisibilityImagePlay(visible: Boolean)
}
