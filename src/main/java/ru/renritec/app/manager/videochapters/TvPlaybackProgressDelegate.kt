/*
 * Drives a seek preview panel that follows the seek position on the playback view, showing either
 * the time alone or a name above the time, plus an optional timeline thumbnail. setInfoContainer
 * must run first, because updateTimeLinePreview does nothing until a container has been given.
 * setVideoTimelinePreviewParams decides whether thumbnails load. showTimeLinePreview swaps
 * visibility between the panel and the hideable views, and clear drops every view reference.
 */
package ru.renritec.app.manager.videochapters

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher

import ru.renritec.app.R
import ru.renritec.app.ui.view.player.tuneview.buttons.SubtitleSelectButton
import ru.renritec.core.utils.formatTimeForPlayer
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.ui.view.playback.PlaybackImgHelperContract

class TvPlaybackProgressDelegate(private val playbackView: View) {
    private var hasContainer: Boolean = false
    private var hasThumb: Boolean = false
    private var imgHelper: PlaybackImgHelperContract? = null
    private var thumbnailUrl: String? = null
    private var progressInfoContainer: ViewGroup? = null
    private var progressInfoImageSwitcher: ViewSwitcher? = null
    private var progressInfoText: TextView? = null
    private var progressInfoTimeText: TextView? = null
    private var progressInfoHideableSet: Set<View>? = null

    /**
     * A null container changes nothing. Otherwise the child views are looked up by id, the
     * thumbnail is sized to 16:9, and the panel starts INVISIBLE.
     */
    fun setInfoContainer(container: ViewGroup?) {
        container?.apply {
            hasContainer = true
            this@TvPlaybackProgressDelegate.progressInfoContainer = this
            progressInfoImageSwitcher = findViewById(R.id.progressInfoImage)
            progressInfoText = findViewById(R.id.progressInfoText)
            progressInfoTimeText = findViewById(R.id.progressInfoTimeText)

            val resources: Resources = playbackView.context.resources
            val dm = resources.displayMetrics
            val density = dm.density //плотность экрана
            val configuration: Configuration = resources.configuration

            // Width in pixels from the smaller screen side. For example, 540dp at density 2 gives
            // 540 / 2.87 * 2 + 0.5 ≈ 376.8, which becomes 376 px after toInt.
            val width = Math.min(configuration.screenWidthDp, configuration.screenHeightDp) / 2.87 * density + .5f

            val ratio = 9.0
            // With that width, the height is 376.8 * 9 / 16 ≈ 211.9, so 211 px.
            val height = width * ratio / 16

            progressInfoImageSwitcher?.layoutParams?.apply {
                this.height = height.toInt()
                this.width = width.toInt()
            }
            progressInfoText?.maxWidth = width.toInt()
            progressInfoTimeText?.maxWidth = width.toInt()

            visibility = View.INVISIBLE
        }
    }

    fun setInfoHideableSet(hideableSet: Set<View>?) {
        progressInfoHideableSet = hideableSet
    }

    fun setVideoTimelinePreviewParams(thumbnailUrl: String?, imgHelper: PlaybackImgHelperContract?) {
        this.thumbnailUrl = thumbnailUrl
        this.imgHelper = imgHelper
        // Thumbnails need both a URL and a helper. Without either, the image switcher is reset and
        // set to GONE.
        hasThumb = thumbnailUrl != null && null != imgHelper
        progressInfoImageSwitcher?.reset()
        progressInfoImageSwitcher?.visibility = if (!hasThumb) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * progress is a fraction of durationSec. seekPadRect.left plus seekPositionX gives the seek
     * point measured from the playback view's left edge.
     */
    fun updateTimeLinePreview(progress: Float, durationSec: Long, name: String?, seekPadRect: Rect, seekPositionX: Float) {
        if (!hasContainer) {
            return
        }
        showTimeLinePreview(true)
        // The product is in seconds despite the variable name. toLong on the next line truncates
        // it.
        val previewTimeMs = durationSec * progress
        val previewTimeS = previewTimeMs.toLong()
        // This yields the next multiple of 10 strictly above the second: 37 becomes 40, and 40
        // becomes 50. The result is multiplied by 1000 for the thumbnail request.
        val previewTimeMsRound = (previewTimeS / 10 + 1).toInt() * 10 //Округление до 10 секунд
        // Without a name, the main text shows the time and the separate time line is hidden. With
        // a name, the name goes on top and the time below.
        if (name == null) {
            progressInfoTimeText?.visibility = View.GONE
            progressInfoText?.text = (previewTimeS * 1000).formatTimeForPlayer()
        } else {
            progressInfoTimeText?.visibility = View.VISIBLE
            progressInfoText?.text = name
            progressInfoTimeText?.text = (previewTimeS * 1000).formatTimeForPlayer()
        }
        if (hasThumb) {
            val imgHelper = imgHelper
            val progressInfoImageSwitcher = progressInfoImageSwitcher
            if (imgHelper != null && progressInfoImageSwitcher != null) {
                // The non-null assertion relies on hasThumb having been set only while
                // thumbnailUrl was non-null.
                imgHelper.loadImageToViewSwitcher(thumbnailUrl!!, previewTimeMsRound * 1000, progressInfoImageSwitcher)
            }
        }
        progressInfoContainer?.apply {
            val parentLeft = playbackView.left
            val parentRight = playbackView.right
            val minX: Float = parentLeft.toFloat()
            val seekPadDelta = (seekPadRect.left + seekPositionX).toFloat()
            var seekPadXPlusDelta = minX + seekPadDelta
            val deltaPosX = width / 2.0f
            // Target x that centers the panel on the seek point.
            seekPadXPlusDelta -= deltaPosX
            var newX = minX
            // The panel is clamped inside the parent. For example, with left 0, right 1920, width
            // 376 and a seek point at 150, the target is -38, so x stays at 0. Near the right
            // edge, x becomes 1920 - 376.
            if (seekPadXPlusDelta < minX) {
                // слева упираюсь в левую границу
            } else if (seekPadXPlusDelta + deltaPosX * 2 > parentRight) {
                // упираюсь в правую границу
                newX = (parentRight - width).toFloat()
            } else {
                // случай когда и так все нормально
                newX = seekPadXPlusDelta
            }
            x = newX
        }
    }

    /**
     * Shows or hides the preview; the hideable views get the opposite visibility,
     * the subtitle button stays gone while there are no real subtitles.
     */
    fun showTimeLinePreview(visible: Boolean) {
        progressInfoContainer?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        progressInfoHideableSet?.forEach {
            if (it is SubtitleSelectButton) {
                // An empty subtitle list counts as having no subtitles, because all() on an empty
                // list returns true.
                val noSub: Boolean =
                    it.subtitleInfo?.availableSubs.orEmpty().all { sub -> sub == RtVideoSub.subtitlesOff }
                // The subtitle button is GONE while the preview shows or when there are no
                // subtitles. Other hideable views only switch between INVISIBLE and VISIBLE.
                val gone: Boolean = noSub || visible
                it.visibility = if (gone) View.GONE else View.VISIBLE
            } else {
                it?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * hasContainer and the thumbnail settings are left as they are. Later updates still run, but
     * their safe calls reach no views.
     */
    fun clear() {
        progressInfoContainer = null
        progressInfoImageSwitcher = null
        progressInfoText = null
        progressInfoTimeText = null
        progressInfoHideableSet = null
    }
}
