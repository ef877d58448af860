package ru.renritec.multiplatform.shared.analytics.scrolltracker

import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

/**
 * Инициализирует в верстке NestedScrollView процесс отслеживания долистанности для обновления аналитики
 *
 * @param analyticsManager - интерфейс приложения для работы с системой аналитики
 * @param screenName - название страницы, на которой происходит отслеживание (будет передано в событие аналитики)
 */
fun NestedScrollView.attachAnalyticsScrollTracker(
    analyticsManager: AnalyticsManager, screenName: String,
) {
    // ScrollView and NestedScrollView both extend FrameLayout. Every call creates a listener with
    // all points unreached, so attaching again sends the events again.
    val listener = AnalyticsScrollviewListener(
        analyticsManager, screenName, this
    )
    // A view holds a single scroll-change listener, so this replaces any listener set earlier on
    // this view.
    setOnScrollChangeListener(listener)
}

/**
 * Инициализирует в верстке ScrollView процесс отслеживания долистанности для обновления аналитики
 *
 * @param analyticsManager - интерфейс приложения для работы с системой аналитики
 * @param screenName - название страницы, на которой происходит отслеживание (будет передано в событие аналитики)
 */
fun ScrollView.attachAnalyticsScrollTracker(
    analyticsManager: AnalyticsManager, screenName: String,
) {
    val listener = AnalyticsScrollviewListener(
        analyticsManager, screenName, this
    )
    setOnScrollChangeListener(listener)
}

/**
 * Инициализирует в верстке NestedScrollView процесс отслеживания долистанности для обновления аналитики
 *
 * @param onScrolled - callback, который будет вызван в момент достижения каждой из систем 25, 50 и т.д. процентов
 */
fun NestedScrollView.attachAnalyticsScrollTrackerNew(
    onScrolled: (ScrolledPercent) -> Unit
) {
    val listener = AnalyticsScrollViewListenerNew(this, onScrolled)
    // This replaces the NestedScrollView's previously set scroll-change listener.
    setOnScrollChangeListener(listener)
}
