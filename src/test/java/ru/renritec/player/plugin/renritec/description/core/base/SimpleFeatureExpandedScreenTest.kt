package ru.renritec.player.plugin.renritec.description.core.base

import android.app.Application
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionParameters

/** The expanded screens of a description feature. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimpleFeatureExpandedScreenTest {
    private class Feature : SimpleFeatureExpandedScreen(SimpleFeatureExpandedScreen.Config(isCollapsedWidgetEnabled = true)) {
        override val featureId = "feature"
        override suspend fun initialize(params: RenritecDescriptionParameters) {}
        override suspend fun clear() {}
        fun allowCollapsedWidget() { isAllowDisplayCollapsedWidget.value = true }
    }

    /** A feature with the collapsed widget enabled shows it once it allows it, while no screen is open. */
    @Test
    fun theCollapsedWidgetShowsOnceAllowed() {
        val feature = Feature()
        feature.allowCollapsedWidget()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(feature.isCollapsedWidgetVisible.value)
    }
}
