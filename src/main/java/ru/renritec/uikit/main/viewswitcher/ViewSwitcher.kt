package ru.renritec.uikit.main.viewswitcher

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

/**
 * ViewSwitcher переключает активные View, управляя их alpha и visibility.
 *
 * Ключи (state) — обычно это значение enum .
 * Значения — множество View для данного состояния. Если одновременно нужно включить несколько View — передаем их вместе в эту коллекцию.
 * Плавное затухание и обновление видимости происходят как сразу в 2 массивах: тех View, что нужно сделать прозрачными, скрыть,
 * и тех View, которые нужно отобразить.
 */
class ViewSwitcher<E : Enum<*>> {

    private var mAnimator: ValueAnimator? = null
    private val mViewMap: Map<E, Set<View>>
    private var mCurrentStates: Set<E>

    private val makeGone: Boolean

    /**
     * Альтернативный конструктор для ситуации, когда на каждое состояние нужно отображать только 1 View.
     *
     * @param views Мапа состояний на view, которые должен отключать/включать ViewSwitcher.
     * @param initialState Начальное состояние переключателя.
     * @param makeGone выставляет скрытым View GONE вместо INVISIBLE.
     * @throws RuntimeException Если в views нет ни одной View.
     */
    constructor(views: Map<E, View?>, initialState: E, makeGone: Boolean = false) : this(
        setOf(initialState), convert(views), makeGone
    )

    /**
     * @param currentStates Начальное состояние переключателя.
     * @param mViewMap Мапа из состояний на View, которые должен отключать/включать ViewSwitcher.
     * @param makeGone выставляет скрытым View GONE вместо INVISIBLE.
     * @throws RuntimeException Если mViewMap или currentStates пусты.
     */
    constructor(currentStates: Set<E>, mViewMap: Map<E, Set<View>>, makeGone: Boolean) {
        this.mViewMap = mViewMap
        mCurrentStates = currentStates
        this.makeGone = makeGone

        // The check runs after the fields are assigned. convert() drops null views, so a map whose
        // views are all null also ends up here.
        if (mViewMap.isEmpty() || mCurrentStates.isEmpty()) {
            // нельзя передавать пустую мапу или пустой набор состояний
            throw RuntimeException("ViewSwitcher wrong constructor params")
        }
        // The initial state is applied without animation. Views of every state outside
        // currentStates are hidden, and every alpha is reset to 1.
        updateVisibility(mCurrentStates)
    }

    /**
     * Переключается на заданное состояние.
     * @param state Состояние, на которое нужно перейти.
     */
    @JvmOverloads
    fun switchTo(state: E, withAnimation: Boolean = true) {
        switchTo(setOf(state), withAnimation)
    }

    fun switchTo(states: Set<E>, withAnimation: Boolean) {
        // Set equality ignores order. Requesting the current set does nothing, even while a fade
        // is still running.
        if (states != mCurrentStates) {
            val hideViews: Set<E> = mCurrentStates.subtract(states)
            // Animator.cancel() also calls onAnimationEnd, so the old animation's updateVisibility
            // runs now, before the new animator starts, and cannot overwrite the new result later.
            mAnimator?.cancel()
            if (withAnimation) {
                mAnimator = crossFade(hideViews, states, ANIMATION_DURATION)
            } else {
                updateVisibility(states)
            }
            // This is assigned only after crossFade, because crossFade reads mCurrentStates to
            // work out which states are new.
            mCurrentStates = states
        }
    }

    /**
     * Создает анимацию плавного перехода для отображаемого и скрываемого наборов View на основе {@link #mViewMap}.
     *
     * @param hideStates Состояния, View для которых нужно скрыть.
     * @param displayStates Состояния View, которые нужно отобразить.
     * @param duration Длительность анимации в мс.
     * @return запущенный аниматор.
     */
    fun crossFade(
        hideStates: Set<E>,
        displayStates: Set<E>,
        duration: Long
    ): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        // States kept from before stay at full alpha. For example, going from {A, B} to {B, C}
        // fades out A, fades in C and leaves B untouched.
        val onlyNewStates: Set<E> = displayStates.subtract(mCurrentStates)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val floatValue = valueAnimator.animatedValue as Float
            // Hidden views keep their visibility during the fade; it changes only when the
            // animation ends.
            for (key in hideStates) {
                val hideViews = mViewMap[key]
                if (hideViews != null) {
                    for (hideView in hideViews) {
                        hideView.alpha = 1f * (1 - floatValue)
                    }
                }
            }
            for (key in onlyNewStates) {
                val showViews = mViewMap[key]
                if (showViews != null) {
                    for (showView in showViews) {
                        showView.visibility = View.VISIBLE
                        showView.alpha = 1f * floatValue
                    }
                }
            }
        }

        // в конце анимации нужно убрать все View, которые не должны быть видимыми
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // This also runs when the animation is cancelled. It sets the final visibility and
                // resets every alpha to 1.
                updateVisibility(displayStates)
                updateOpacityFromProvider()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        return animator
    }

    /**
     * Обновляет видимость View с помощью {@link #makeGone} и {@link #mViewMap} на основе переданного набора состояний, которые сейчас должны быть видимы.
     *
     * @param visibleStates Набор состояний, которые должны быть видимы.
     */
    fun updateVisibility(visibleStates: Set<E>) {
        // алгоритм не оптимальный, так как использует вложенные циклы.
        val emptyVisibility = if (makeGone) View.GONE else View.INVISIBLE
        for ((key, values) in mViewMap) {
            // A view listed under several states takes the visibility of whichever entry the map
            // yields last.
            val visibility = if (visibleStates.contains(key)) View.VISIBLE else emptyVisibility
            for (view in values) {
                view.visibility = visibility
                // Resetting alpha here means a view faded to 0 is opaque the next time it is
                // shown.
                view.alpha = 1f
            }
        }
    }

    /**
     * Сейчас ничего не делает.
     */
    fun updateOpacityFromProvider() {
    }

    @Suppress("PrivatePropertyName")
    companion object {

        // Время анимации перехода.
        private const val ANIMATION_DURATION: Long = 250

        /**
         * Конвертирует набор состояние - View в набор состояние - множество из 1 View.
         *
         * @param views Исходная мапа.
         * @return Новая мапа.
         */
        fun <E : Enum<*>> convert(views: Map<E, View?>): Map<E, Set<View>> {
            val localViewMap: MutableMap<E, Set<View>> = HashMap()
            for ((key, value) in views) {
                // A state with a null view gets no entry, so switching to it hides the other views
                // and shows nothing.
                if (value != null) {
                    val viewSet: MutableSet<View> = HashSet()
                    viewSet.add(value)
                    localViewMap[key] = viewSet
                }
            }
            return localViewMap
        }
    }
}
