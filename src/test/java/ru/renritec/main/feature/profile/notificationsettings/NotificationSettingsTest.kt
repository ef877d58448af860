/*
 * Builds NotificationSettingsViewModel with a stub interactor that answers at once, plus proxies
 * for the two other dependencies. getPushSubscription must load the two toggles.
 * updatePushSubscription with the live toggle, which is off, must send it switched on. It must
 * also replace the toggle in the list at the same place, keeping news first.
 */
package ru.renritec.main.feature.profile.notificationsettings

import android.app.Application
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.renritec.multiplatform.shared.profile.notificationsettings.NotificationSettingsAction
import ru.renritec.multiplatform.shared.profile.notificationsettings.domain.NotificationSettingsInteractor
import ru.renritec.multiplatform.shared.profile.notificationsettings.models.NotificationToggle

/** Notification settings (phone): a resume loads the toggles; a tap sends the flipped toggle and puts the answer in place by code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsTest {
    private val news = NotificationToggle("news", "Новости", "О новых видео", isSelected = true)
    private val live = NotificationToggle("live", "Трансляции", "О начале трансляций", isSelected = false)
    private val sent = ArrayList<NotificationToggle>()

    /**
     * The stub calls back synchronously. A load reports Loading, then success with both toggles.
     * An update records the toggle it was given and echoes it back as success.
     */
    private val interactor = object : NotificationSettingsInteractor {
        override suspend fun getNotificationSettings(onAction: (NotificationSettingsAction) -> Unit) {
            onAction(NotificationSettingsAction.Loading)
            onAction(NotificationSettingsAction.OnLoadSettingsSuccess(listOf(news, live)))
        }

        override suspend fun updateNotificationSetting(toggle: NotificationToggle, onAction: (NotificationSettingsAction) -> Unit) {
            sent += toggle
            onAction(NotificationSettingsAction.OnUpdateToggleSuccess(toggle))
        }
    }

    @Test
    fun loadsTheTogglesAndAToggleTapSendsItFlipped() {
        val vm = NotificationSettingsViewModel(unused(), unused(), interactor, RuntimeEnvironment.getApplication())
        vm.getPushSubscription()
        ShadowLooper.idleMainLooper()
        with(vm.viewState.value) {
            assertTrue(isPushAvailableInSystem)
            assertFalse(isLoaderVisible)
            assertEquals(listOf(news, live), toggleList)
        }

        vm.updatePushSubscription(live)
        ShadowLooper.idleMainLooper()
        // The view model flips the tapped toggle before sending it: live goes in with isSelected
        // false and is sent with true.
        assertEquals(listOf(live.copy(isSelected = true)), sent)
        assertEquals(listOf(news, live.copy(isSelected = true)), vm.viewState.value.toggleList)
    }

    /**
     * A proxy of T whose every method returns null, for dependencies this flow is expected not to
     * use.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

}
