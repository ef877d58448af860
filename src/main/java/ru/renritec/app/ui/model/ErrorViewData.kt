/*
 * Turns a playback failure into the content of an error screen. An exception is first reduced to
 * an ErrorCause. createFromCause then picks the image, string resources, buttons and video info
 * lines for that cause. createFromPlayerControlsError chains both steps, and when no
 * cause-specific layout exists it builds one from the error's own texts and thumbnail. Every text
 * comes from the supplied Context, and the info subtitle joins the author with a relative "time
 * ago" of the creation date.
 */
package ru.renritec.app.ui.model

import android.content.Context
import androidx.annotation.DrawableRes
import ru.renritec.app.R
import ru.renritec.app.utils.formatTimestampToAgo
import ru.renritec.app.utils.extensions.getDateInMillis
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.AgeLimit18Exception
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.UnknownNetworkException
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerControlsError

/**
 * Each builder branch fills only some fields and leaves the rest null. For example, the
 * not-started causes set no buttons or info lines, only an image, one text and
 * futurePublicationDate.
 */
class ErrorViewData(
    @DrawableRes val imageRes: Int? = null,
    val backgroundUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val positiveButtonText: String? = null,
    @DrawableRes val positiveButtonIcon: Int? = null,
    val negativeButtonText: String? = null,
    @DrawableRes val negativeButtonIcon: Int? = null,
    val infoTitle: String? = null,
    val infoSubtitle: String? = null,
    val futurePublicationDate: Long? = null,
    val cause: ErrorCause = ErrorCause.UNKNOWN
) {
    /**
     * createFromException produces only UNKNOWN, ADULT_WARNING and VIDEO_NOT_AVAILABLE_WARNING.
     * Every other value reaches createFromCause only when a caller passes it directly.
     */
    enum class ErrorCause {
        UNKNOWN,
        DEFAULT,
        ADULT_WARNING,
        VIDEO_NOT_AVAILABLE_WARNING,
        VIDEO_IS_AVAILABLE_ON_SITE,
        VIDEO_IS_AVAILABLE_BY_SUBSCRIPTION,
        VIDEO_NOT_STARTED,
        LIVESTREAM_NOT_STARTED;

        companion object {
            /**
             * Matching uses `is`, so subclasses of the two exception types map the same way. A
             * null or any other exception gives UNKNOWN.
             */
            fun createFromException(cause: Exception?): ErrorCause {
                return when (cause) {
                    is AgeLimit18Exception -> ADULT_WARNING
                    is UnknownNetworkException -> VIDEO_NOT_AVAILABLE_WARNING
                    else -> UNKNOWN
                }
            }
        }
    }

    companion object {
        /**
         * UNKNOWN is the only value that falls to the else branch, so it is the only cause that
         * returns null. A null video is accepted: backgroundUrl becomes null, infoTitle becomes
         * "", and infoSubtitle becomes "" because both of its inputs are null. The extra parameter
         * is read only by the two not-started branches.
         */
        fun createFromCause(
            cause: ErrorCause,
            video: RtVideo?,
            context: Context,
            extra: ExtraParams? = null
        ): ErrorViewData? {
            return when (cause) {
                // Same layout as VIDEO_NOT_AVAILABLE_WARNING except for the title string: a single
                // back button with its icon.
                ErrorCause.DEFAULT ->
                    ErrorViewData(
                        imageRes = R.drawable.ic_video_not_available_warning,
                        backgroundUrl = video?.previewUrl,
                        title = context.getString(R.string.video_warning_default),
                        negativeButtonText = context.getString(R.string.back),
                        negativeButtonIcon = R.drawable.ic_return_bold,
                        infoTitle = video?.title ?: "",
                        infoSubtitle = createInfoSubtitle(video?.author, video?.created, context),
                        cause = cause
                    )
                // This is the only branch with a positive button. It offers a yes/no pair with no
                // button icons.
                ErrorCause.ADULT_WARNING ->
                    ErrorViewData(
                        imageRes = R.drawable.ic_adult_warning_18,
                        backgroundUrl = video?.previewUrl,
                        title = context.getString(R.string.adult_warning),
                        positiveButtonText = context.getString(R.string.yes),
                        negativeButtonText = context.getString(R.string.no),
                        infoTitle = video?.title ?: "",
                        infoSubtitle = createInfoSubtitle(video?.author, video?.created, context),
                        cause = cause
                    )
                ErrorCause.VIDEO_NOT_AVAILABLE_WARNING ->
                    ErrorViewData(
                        imageRes = R.drawable.ic_video_not_available_warning,
                        backgroundUrl = video?.previewUrl,
                        title = context.getString(R.string.video_not_available_warning),
                        negativeButtonText = context.getString(R.string.back),
                        negativeButtonIcon = R.drawable.ic_return_bold,
                        infoTitle = video?.title ?: "",
                        infoSubtitle = createInfoSubtitle(video?.author, video?.created, context),
                        cause = cause
                    )
                // VIDEO_IS_AVAILABLE_ON_SITE and VIDEO_IS_AVAILABLE_BY_SUBSCRIPTION share the
                // locker image and back button and differ only in the title string.
                ErrorCause.VIDEO_IS_AVAILABLE_ON_SITE ->
                    ErrorViewData(
                        imageRes = R.drawable.ic_locker,
                        backgroundUrl = video?.previewUrl,
                        title = context.getString(R.string.video_is_available_on_site),
                        negativeButtonText = context.getString(R.string.back),
                        negativeButtonIcon = R.drawable.ic_return_bold,
                        infoTitle = video?.title ?: "",
                        infoSubtitle = createInfoSubtitle(video?.author, video?.created, context),
                        cause = cause
                    )
                ErrorCause.VIDEO_IS_AVAILABLE_BY_SUBSCRIPTION ->
                    ErrorViewData(
                        imageRes = R.drawable.ic_locker,
                        backgroundUrl = video?.previewUrl,
                        title = context.getString(R.string.video_is_available_by_subscription),
                        negativeButtonText = context.getString(R.string.back),
                        negativeButtonIcon = R.drawable.ic_return_bold,
                        infoTitle = video?.title ?: "",
                        infoSubtitle = createInfoSubtitle(video?.author, video?.created, context),
                        cause = cause
                    )
                // futurePublicationDate stays null when extra is null or carries no date.
                ErrorCause.VIDEO_NOT_STARTED ->
                    ErrorViewData(
                        imageRes = R.drawable.ic_sandglass,
                        backgroundUrl = video?.previewUrl,
                        title = context.getString(R.string.video_not_started),
                        futurePublicationDate = extra?.futurePublicationDate,
                        cause = cause
                    )
                // Unlike VIDEO_NOT_STARTED, the message goes into subtitle and title stays null.
                ErrorCause.LIVESTREAM_NOT_STARTED ->
                    ErrorViewData(
                        imageRes = R.drawable.ic_sandglass,
                        backgroundUrl = video?.previewUrl,
                        subtitle = context.getString(R.string.livestream_not_started),
                        futurePublicationDate = extra?.futurePublicationDate,
                        cause = cause
                    )
                else -> null
            }
        }

        /**
         * Joins the author and the relative time with a padded bullet only when both are
         * non-blank. Otherwise whichever one is present stands alone, and if both are missing the
         * result is "". A blank but non-empty author is still prepended, just without the bullet.
         */
        private fun createInfoSubtitle(author: String?, created: String?, context: Context): String {
            val ago = createdTimeAgo(created, context)

            val authorStr = author ?: ""

            return authorStr + if (authorStr.isNotBlank() && ago.isNotBlank()) {
                "  •  "
            } else {
                ""
            } + ago
        }

        /**
         * Returns "" when created is null or getDateInMillis yields null. That empty result is
         * what suppresses the bullet in createInfoSubtitle.
         */
        private fun createdTimeAgo(created: String?, context: Context): String {
            val dateInMillis = created?.getDateInMillis()

            return if (dateInMillis != null) {
                formatTimestampToAgo(dateInMillis, context)
            } else {
                ""
            }
        }

        /**
         * Always returns a value. The fallback runs only when createFromCause returns null, which
         * happens only for UNKNOWN. No ExtraParams is passed, but the causes that read it are
         * never produced by createFromException.
         */
        internal fun createFromPlayerControlsError(error: PlayerControlsError, context: Context): ErrorViewData {
            val cause = ErrorCause.createFromException(error.cause)
            return createFromCause(
                cause,
                error.video,
                context
            ) ?: with(error) {
                // This is the fallback for UNKNOWN. It uses the error's own image, texts and
                // button (e.g. a source error's retry) instead of the video preview, but still
                // fills the video info lines.
                ErrorViewData(
                    imageRes = R.drawable.ic_locker,
                    backgroundUrl = thumbUrl,
                    title = titleText,
                    subtitle = descriptionText,
                    positiveButtonText = buttonText,
                    negativeButtonText = context.getString(R.string.back),
                    negativeButtonIcon = R.drawable.ic_return_bold,
                    infoTitle = video?.title ?: "",
                    infoSubtitle = createInfoSubtitle(video?.author, video?.created, context),
                    cause = cause
                )
            }
        }
    }

    /**
     * Carries the date that only the VIDEO_NOT_STARTED and LIVESTREAM_NOT_STARTED branches copy
     * into futurePublicationDate.
     */
    class ExtraParams(val futurePublicationDate: Long? = null)
}
