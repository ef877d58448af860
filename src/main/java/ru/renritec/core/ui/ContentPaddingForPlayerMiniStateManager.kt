/*
 * Shifts registered Android views and Compose content up by the mini player's height while the
 * player is in Mini mode. addView records each view with its original bottom padding and adds the
 * extra padding at once, and onModeChanged animates every recorded view between that base and the
 * base plus playerMinimizedHeight. state and playerMinimizedHeightLazy must be assigned before
 * addView, onModeChanged or animatedPadding is used.
 */
package ru.renritec.core.ui

import android.animation.ValueAnimator
import android.view.View
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.Lazy
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.core.R
import ru.renritec.player.plugin.renritec.playerevents.ui.PlayerUiMode

/**
 * Добавляет зарегистрированным вьюшкам нижний паддинг, равный высоте мини плеера,
 * пока плеер находится в режиме Mini
 * */
class ContentPaddingForPlayerMiniStateManager {
    /**
     * The second value is the bottom padding at registration, which every later animation starts
     * from or returns to.
     */
    private val viewList = mutableListOf<Pair<View, Int>>()
    lateinit var state: StateFlow<PlayerUiMode>
    /**
     * Reads the lazy value on each access and truncates it, so 120.7 gives 120.
     */
    val playerMinimizedHeight: Int get() = playerMinimizedHeightLazy.value.toInt()
    lateinit var playerMinimizedHeightLazy: Lazy<Number>

    /**
     * С помощью этого Composable compose функции сможете получить паддинг и применить его в modifier виде параметров
     * */
    @Composable
    fun animatedPadding(): State<Dp> {
        val playerHeight by state.collectAsState()
        val bottomPaddingIfPlayerOpened = if (playerHeight == PlayerUiMode.Mini) {
            // Compose padding comes from this dimension resource, not from
            // playerMinimizedHeightLazy.
            dimensionResource(id = R.dimen.player_minimized_height)
        } else {
            0.dp
        }

        return animateDpAsState(targetValue = bottomPaddingIfPlayerOpened, label = "bottomPaddingIfPlayerOpened")
    }

    fun addView(view: View) {
        // запоминаем исходный нижний паддинг вьюшки
        viewList.add(Pair(view, view.paddingBottom))
        // Adds the height without animation while viewList keeps the original, so with height 120
        // a view shows 128 but 8 is stored.
        if (state.value == PlayerUiMode.Mini) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                view.paddingBottom + playerMinimizedHeight,
            )
        }
    }

    fun removeView(view: View) {
        // Drops every entry for this view without changing the padding it has now.
        viewList.removeAll { it.first == view }
    }

    fun onModeChanged(mode: PlayerUiMode) {
        viewList.forEach {
            val view = it.first
            val oldBottomPadding = it.second

            // With base 8 and height 120, Mini animates from 8 to 128, and any other mode animates
            // from 128 to 8.
            val animator = if (mode == PlayerUiMode.Mini) {
                ValueAnimator.ofInt(oldBottomPadding, oldBottomPadding + playerMinimizedHeight)
            } else {
                ValueAnimator.ofInt(oldBottomPadding + playerMinimizedHeight, oldBottomPadding)
            }
            animator.addUpdateListener { valueAnimator ->
                val intValue = valueAnimator.animatedValue as Int
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    intValue,
                )
            }
            animator.duration = 200
            animator.start()
        }
    }
}
