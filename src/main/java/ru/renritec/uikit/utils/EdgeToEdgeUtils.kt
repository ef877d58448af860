package ru.renritec.uikit.utils

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.max
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/** A side of the screen whose system bar inset a view takes. */
enum class InsetSide { TOP, BOTTOM }

/** The view's own paddings before any inset was added. */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/** Android 15 draws every app edge to edge, so the app has to keep its content off the bars. */
fun isEdgeToEdgeNeedsToBeHandled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM

/** Room for the status bar above the content, where the app draws edge to edge. */
fun Modifier.statusBarHeightEdgeToEdge(): Modifier = composed {
    if (isEdgeToEdgeNeedsToBeHandled()) Modifier.windowInsetsPadding(WindowInsets.statusBars) else Modifier
}

/** Room for the navigation bar under the content, where the app draws edge to edge. */
fun Modifier.navigationBarHeightEdgeToEdge(): Modifier = composed {
    if (isEdgeToEdgeNeedsToBeHandled()) Modifier.windowInsetsPadding(WindowInsets.navigationBars) else Modifier
}

@Composable
fun EdgeToEdgeNavBarSpacer(modifier: Modifier = Modifier, insets: WindowInsets = WindowInsets.navigationBars) {
    if (isEdgeToEdgeNeedsToBeHandled()) Spacer(modifier.windowInsetsBottomHeight(insets))
}

/** The bottom padding that keeps content above the keyboard or, without it, the navigation bar. */
val imeOrNavigationBarPadding: Dp
    @Composable
    get() = max(
        WindowInsets.ime.asPaddingValues().calculateBottomPadding(),
        WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
    )

fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat, InitialPadding) -> WindowInsetsCompat) {
    val initialPadding = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> block(view, insets, initialPadding) }
    if (isAttachedToWindow) ViewCompat.requestApplyInsets(this)
}

/** Adds the system bar insets of the given sides to the view's paddings. */
fun View.updatePaddingsEdgeToEdge(vararg edgeToEdgeInsetSide: InsetSide) {
    if (!isEdgeToEdgeNeedsToBeHandled()) return
    doOnApplyWindowInsets { view, insets, padding ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(
            top = padding.top + if (InsetSide.TOP in edgeToEdgeInsetSide) bars.top else 0,
            bottom = padding.bottom + if (InsetSide.BOTTOM in edgeToEdgeInsetSide) bars.bottom else 0,
        )
        insets
    }
}

/** Adds the system bar insets of the given sides to the view's margins. */
fun View.updateMarginsEdgeToEdge(vararg edgeToEdgeInsetSide: InsetSide) {
    if (!isEdgeToEdgeNeedsToBeHandled()) return
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val top = params.topMargin
    val bottom = params.bottomMargin
    doOnApplyWindowInsets { view, insets, _ ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = top + if (InsetSide.TOP in edgeToEdgeInsetSide) bars.top else 0
            bottomMargin = bottom + if (InsetSide.BOTTOM in edgeToEdgeInsetSide) bars.bottom else 0
        }
        insets
    }
}
