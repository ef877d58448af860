package ru.renritec.multiplatform.shared.analytics.scrolltracker

import android.view.View
import android.widget.FrameLayout
import kotlin.reflect.KMutableProperty0
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.shared.analytics.scrolltracker.implementation.AnalyticsScrollTracker
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

/**
 * Обрабатывает события скролла верстки для отправки событий аналитики
 * @param view верстка, куда будет добавлен listener
 */
class AnalyticsScrollviewListener(
    val analyticsManager: AnalyticsManager,
    val screenName: String,
    val view: FrameLayout,
) : View.OnScrollChangeListener {
    /** Обработчик событий аналитики */
    private val tracker = AnalyticsScrollTracker(analyticsManager, screenName)

    /** Состояния скролла, к которым в конечном итоге должен прийти listener в процессе жизненного цикла. Определяет, было ли ранее отправлено событие аналитики на достижение указанной точки скролла. */
    private var stateOf25Percent = ScrolledState.UNREACHED
    /**
     * These flags live per listener instance. A new listener starts with every point unreached, so
     * each point is reported at most once per instance.
     */
    private var stateOf50Percent = ScrolledState.UNREACHED
    private var stateOf75Percent = ScrolledState.UNREACHED
    private var stateOf100Percent = ScrolledState.UNREACHED

    /**
     * Callback, вызываемый всякий раз во время скролла разметки
     * @param scrollX - текущая позиция scrollView по оси X
     * @param scrollY - текущая позиция scrollView по оси Y
     * @param oldScrollX - предыдущая позиция scrollView по оси X
     * @param oldScrollY - предыдущая позиция scrollView по оси Y
     */
    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The first child is taken as the scrolled content, and its height is the full scrollable
        // length.
        val scrollViewLayout = view.getChildAt(0)
        val layoutHeight = scrollViewLayout.height
        val visibleHeight = view.height
        // Example: a visible height of 800, scrollY of 400 and a child height of 2000 give (800 +
        // 400) / 20 = 60%. The visible height is counted, so with no scroll the value is already
        // 40%.
        val percentageScroll = ((visibleHeight + scrollY) / (layoutHeight / 100f))
        this.resolveScrollEvent(percentageScroll)
    }

    /**
     *  Обрабатывает событие скролла и отправляет соответствующее событие аналитики
     *  @param percent - процент долистанности до конца в текущий момент
     */
    private fun resolveScrollEvent(percent: Float) {
        // Only the first matching branch runs, so the highest threshold is checked first. One jump
        // to 80% reaches the 75% branch, which also sends 25% and 50%.
        when {
            (percent >= 100f && stateOf100Percent == ScrolledState.UNREACHED) -> fallThroughScrollTracking(
                ScrolledPercent.PERCENT_100
            )

            (percent >= 75f && stateOf75Percent == ScrolledState.UNREACHED) -> fallThroughScrollTracking(
                ScrolledPercent.PERCENT_75
            )

            (percent >= 50f && stateOf50Percent == ScrolledState.UNREACHED) -> fallThroughScrollTracking(
                ScrolledPercent.PERCENT_50
            )

            (percent >= 25f && stateOf25Percent == ScrolledState.UNREACHED) -> fallThroughScrollTracking(
                ScrolledPercent.PERCENT_25
            )
        }
    }

    /**
     * Отправлет события аналитики достижения переданных точек скролла
     * @param states - перечисление точек скролла, которое будет обработко
     */
    private fun trackStates(vararg states: ScrolledPercent) {
        // Points are given in ascending order, so events go out from 25% upward. Points that are
        // already reached are skipped, which is why the fall-through never sends a point twice.
        states.forEach { state ->
            val stateReference = stateReferenceByName(state)
            if (stateReference.get() == ScrolledState.UNREACHED) {
                // The flag is set before tracking. If tracking throws, the point still counts as
                // reached and is not sent again.
                stateReference.set(ScrolledState.REACHED)
                tracker.track(state)
            }
        }
    }

    /**
     * Метод, обеспечивающий отправку событий аналитики для всех промежуточных состояний скролла
     * В случае, если пользователь промотал экран до следущей отметки, минуя промежуточные состояния, то в аналитику должна попасть серия событий из всех точек скролла, начиная с 25% долистанности, пока не будет достигнута текущая
     */
    private fun fallThroughScrollTracking(state: ScrolledPercent) {
        // Each case lists every point up to and including the given one. A new ScrolledPercent
        // value must be added here and in stateReferenceByName.
        return when (state) {
            ScrolledPercent.PERCENT_25 -> trackStates(
                ScrolledPercent.PERCENT_25
            )

            ScrolledPercent.PERCENT_50 -> trackStates(
                ScrolledPercent.PERCENT_25,
                ScrolledPercent.PERCENT_50
            )

            ScrolledPercent.PERCENT_75 -> trackStates(
                ScrolledPercent.PERCENT_25,
                ScrolledPercent.PERCENT_50,
                ScrolledPercent.PERCENT_75
            )

            ScrolledPercent.PERCENT_100 -> trackStates(
                ScrolledPercent.PERCENT_25,
                ScrolledPercent.PERCENT_50,
                ScrolledPercent.PERCENT_75,
                ScrolledPercent.PERCENT_100
            )
        }
    }

    /**
     * Вспомогательный метод, д язапроса соответствующего состояния во внутренним переменным класса по переданной точке скролла
     * @param state - точка скролла, состояние которой необходимо получить
     */
    private fun stateReferenceByName(
        state: ScrolledPercent,
    ): KMutableProperty0<ScrolledState> = when (state) {
        // Property references let trackStates read and write the matching field from a
        // ScrolledPercent value.
        ScrolledPercent.PERCENT_25 -> ::stateOf25Percent
        ScrolledPercent.PERCENT_50 -> ::stateOf50Percent
        ScrolledPercent.PERCENT_75 -> ::stateOf75Percent
        ScrolledPercent.PERCENT_100 -> ::stateOf100Percent
    }

    /** Фиксирует двоичное состояние скролла у конкретной точки: либо UNREACHED - еще не достигнута, либо REACHED - уже достигнута и аналитика отправлена */
    internal enum class ScrolledState {
        UNREACHED, REACHED
    }
}
