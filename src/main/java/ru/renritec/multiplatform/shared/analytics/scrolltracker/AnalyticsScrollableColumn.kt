/*
 * Reports, once per threshold, when a scroll state first passes 25, 50, 75 and 100 percent. The
 * composable keeps four remembered flags and derives a percentage from value, maxValue and offset.
 * Each time that percentage changes, a LaunchedEffect picks the highest threshold that is met and
 * still unreached. fallThroughScrollTracking expands that threshold into itself plus every lower
 * one, and trackStates marks each still-unreached flag REACHED and calls the callback. Because the
 * flags are held by remember, they start over as UNREACHED only when the composable leaves and
 * re-enters composition.
 */
package ru.renritec.multiplatform.shared.analytics.scrolltracker

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import ru.renritec.multiplatform.shared.analytics.scrolltracker.AnalyticsScrollviewListener.ScrolledState
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

/**
 * Сообщает о том, на сколько процентов
 * была проскроллена колонка с момента первого открытия
 *
 * Примечание: offset прибавляется и к текущей позиции скролла, и к максимальной. Если:
 *
 * + offset == 0 => скролл рассчитывается относительно полной длины списка
 * + offset > 0 => к обеим позициям добавляется значение offset
 *
 * @receiver состояние скролла отслеживаемой колонки
 * @param offset оффсет в пикселях, с учетом которого нужно проводить расчет
 * проскролленности списка
 * @param onScrolledPercent выполняемое действие при первом достижении каждого порога в процентах
 */
@Composable
fun ScrollState.TrackScrollAnalytics(
    offset: Int,
    onScrolledPercent: (percent: ScrolledPercent) -> Unit,
) {
    // These are remembered without keys, so a new offset or scroll state instance does not reset
    // them. Only trackStates writes them, and only from UNREACHED to REACHED, so each threshold is
    // reported at most once per composition.
    val stateOf25Percent = remember { mutableStateOf(ScrolledState.UNREACHED) }
    val stateOf50Percent = remember { mutableStateOf(ScrolledState.UNREACHED) }
    val stateOf75Percent = remember { mutableStateOf(ScrolledState.UNREACHED) }
    val stateOf100Percent = remember { mutableStateOf(ScrolledState.UNREACHED) }

    // The block is remembered with the scroll state and offset as keys, so it is rebuilt when either changes.
    // Example: maxValue 1000, offset 200, value 300 gives 500 / 1200 * 100 ≈ 41.7. A zero total
    // returns 0 instead of dividing by zero.
    val percentScrolled = remember(this, offset) {
        // The block reads value and maxValue from the scroll state, so the derived float is
        // recomputed as the user scrolls.
        derivedStateOf {
            val totalLength = maxValue + offset
            if (totalLength == 0) {
                return@derivedStateOf 0f
            }
            (value + offset).toFloat() / totalLength * 100
        }
    }

    // This effect is keyed on the current percentage, so every new percentage restarts it. The
    // body never suspends, so each run finishes before the next one starts.
    LaunchedEffect(percentScrolled.value) {
        // This is the raw scroll position in pixels, not the percentage. With offset 400, maxValue
        // 1000 and value 0 the percentage is about 28.6, yet nothing is reported because the
        // position is 0.
        val lastIndex = this@TrackScrollAnalytics.value

        // не пытаемся отправлять события аналитики, если мы находимся в самом верху
        if (lastIndex == 0) return@LaunchedEffect

        // Thresholds are checked from highest to lowest, so one large jump selects the top
        // threshold passed. For example, 80 percent with nothing reached selects PERCENT_75, which
        // reports 25, 50 and 75 in that order. Each report also marks every lower threshold, so
        // when a higher flag is already REACHED, the lower branches find their flags REACHED as
        // well.
        if (percentScrolled.value >= 100 && stateOf100Percent.value == ScrolledState.UNREACHED) {
            fallThroughScrollTracking(
                onScrolledPercent,
                stateOf25Percent,
                stateOf50Percent,
                stateOf75Percent,
                stateOf100Percent,
                ScrolledPercent.PERCENT_100
            )
        } else if (percentScrolled.value >= 75 && stateOf75Percent.value == ScrolledState.UNREACHED) {
            fallThroughScrollTracking(
                onScrolledPercent,
                stateOf25Percent,
                stateOf50Percent,
                stateOf75Percent,
                stateOf100Percent,
                ScrolledPercent.PERCENT_75
            )
        } else if (percentScrolled.value >= 50 && stateOf50Percent.value == ScrolledState.UNREACHED) {
            fallThroughScrollTracking(
                onScrolledPercent,
                stateOf25Percent,
                stateOf50Percent,
                stateOf75Percent,
                stateOf100Percent,
                ScrolledPercent.PERCENT_50
            )
        } else if (percentScrolled.value >= 25 && stateOf25Percent.value == ScrolledState.UNREACHED) {
            fallThroughScrollTracking(
                onScrolledPercent,
                stateOf25Percent,
                stateOf50Percent,
                stateOf75Percent,
                stateOf100Percent,
                ScrolledPercent.PERCENT_25
            )
        }
    }
}

/**
 * Walks the given thresholds in argument order. Each flag is set to REACHED before the callback
 * runs, and a threshold that is already REACHED is skipped silently. An empty vararg does nothing.
 */
private fun trackStates(
    onScrolledPercent: (percent: ScrolledPercent) -> Unit,
    stateOf25Percent: MutableState<ScrolledState>,
    stateOf50Percent: MutableState<ScrolledState>,
    stateOf75Percent: MutableState<ScrolledState>,
    stateOf100Percent: MutableState<ScrolledState>,
    vararg percents: ScrolledPercent
) {
    percents.forEach { percent ->
        when (percent) {
            ScrolledPercent.PERCENT_25 -> {
                if (stateOf25Percent.value == ScrolledState.UNREACHED) {
                    stateOf25Percent.value = ScrolledState.REACHED
                    onScrolledPercent.invoke(ScrolledPercent.PERCENT_25)
                }
            }

            ScrolledPercent.PERCENT_50 -> {
                if (stateOf50Percent.value == ScrolledState.UNREACHED) {
                    stateOf50Percent.value = ScrolledState.REACHED
                    onScrolledPercent.invoke(ScrolledPercent.PERCENT_50)
                }
            }

            ScrolledPercent.PERCENT_75 -> {
                if (stateOf75Percent.value == ScrolledState.UNREACHED) {
                    stateOf75Percent.value = ScrolledState.REACHED
                    onScrolledPercent.invoke(ScrolledPercent.PERCENT_75)
                }
            }

            ScrolledPercent.PERCENT_100 -> {
                if (stateOf100Percent.value == ScrolledState.UNREACHED) {
                    stateOf100Percent.value = ScrolledState.REACHED
                    onScrolledPercent.invoke(ScrolledPercent.PERCENT_100)
                }
            }
        }
    }
}

/**
 * Turns one threshold into an ascending list of itself and every lower threshold. Lower thresholds
 * skipped by a fast scroll are still reported, and the callback always receives them in increasing
 * order.
 */
private fun fallThroughScrollTracking(
    onScrolledPercent: (percent: ScrolledPercent) -> Unit,
    stateOf25Percent: MutableState<ScrolledState>,
    stateOf50Percent: MutableState<ScrolledState>,
    stateOf75Percent: MutableState<ScrolledState>,
    stateOf100Percent: MutableState<ScrolledState>,
    percent: ScrolledPercent
) {
    when (percent) {
        ScrolledPercent.PERCENT_25 -> trackStates(
            onScrolledPercent,
            stateOf25Percent,
            stateOf50Percent,
            stateOf75Percent,
            stateOf100Percent,
            ScrolledPercent.PERCENT_25
        )

        ScrolledPercent.PERCENT_50 -> trackStates(
            onScrolledPercent,
            stateOf25Percent,
            stateOf50Percent,
            stateOf75Percent,
            stateOf100Percent,
            ScrolledPercent.PERCENT_25,
            ScrolledPercent.PERCENT_50
        )

        ScrolledPercent.PERCENT_75 -> trackStates(
            onScrolledPercent,
            stateOf25Percent,
            stateOf50Percent,
            stateOf75Percent,
            stateOf100Percent,
            ScrolledPercent.PERCENT_25,
            ScrolledPercent.PERCENT_50,
            ScrolledPercent.PERCENT_75
        )

        ScrolledPercent.PERCENT_100 -> trackStates(
            onScrolledPercent,
            stateOf25Percent,
            stateOf50Percent,
            stateOf75Percent,
            stateOf100Percent,
            ScrolledPercent.PERCENT_25,
            ScrolledPercent.PERCENT_50,
            ScrolledPercent.PERCENT_75,
            ScrolledPercent.PERCENT_100
        )
    }
}
