package ru.renritec.app.ui.view.player.chapters

import ru.renritec.tv.feature.legacyplayer.model.RtVideoChapter

/**
 * One chapter in the preview strip: start and end are fractions of the video, url its picture.
 */
data class ChapterBanner(
    val name: String?,
    val start: Float,
    val end: Float,
    val url: String?,
) {
    companion object {
        fun fromVideoChapter(
            chapter: RtVideoChapter,
            thumbnailUrl: String? = null,
            videoDurationInMs: Long = 0,
        ) = ChapterBanner(
            name = chapter.name,
            start = chapter.start,
            end = chapter.end,
            url = thumbnailUrl,
        )
    }
}
