/*
 * Renders VideoItemHorizontal in a bare ComponentActivity with a counting onLongClick and finds
 * the Compose root in the view tree. It then finds the node whose test tag ends with the
 * more-button tag and invokes the first click action at or below it; exactly one long click must
 * be counted.
 */
package ru.renritec.uikit.main.view.video

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The horizontal video item's more button runs the long-click handler that its caller passes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoItemHorizontalTest {
    @Test
    fun theMoreButtonRunsTheLongClickHandler() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var longClicks = 0
        activity.setContent {
            VideoItemHorizontal(
                imageUrl = null, isOnline = false, duration = null, isViewed = false, badge = null, videoTitle = "Видео",
                isPremium = false, videoAdditionalInfo = "", authorName = "Автор", isSubscribed = false,
                onLongClick = { longClicks++ },
            )
        }
        // Runs pending main-looper work so the composition exists before its semantics are read.
        ShadowLooper.idleMainLooper()
        // Returns the first ViewRootForTest in a depth-first walk, or null when the tree has none.
        fun root(v: View): ViewRootForTest? =
            v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // Matching by suffix also accepts a tag that carries a prefix before the button's name.
        fun SemanticsNode.tagged(tag: String): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.TestTag)?.endsWith(tag) == true) this else children.firstNotNullOfOrNull { it.tagged(tag) }
        fun SemanticsNode.onClick(): (() -> Boolean)? =
            config.getOrNull(SemanticsActions.OnClick)?.action ?: children.firstNotNullOfOrNull { it.onClick() }
        // Each !! fails the test at the step that found nothing; the final () runs the action.
        root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.tagged("video_item_button_more")!!.onClick()!!()
        assertEquals(1, longClicks)
    }
}
