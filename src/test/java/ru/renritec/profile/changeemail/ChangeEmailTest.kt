/*
 * Exercises ChangeEmailViewModel directly, swapping its view state flow and its collaborators for
 * objects defined in the test. The first test uses a proxy manager that only records method names,
 * so an empty list proves that no save reached it. The second supplies an updateEmail that
 * succeeds, plus a tracker and a logger, and all of them append to one list. That lets the order
 * of sending and tracking be asserted in a single comparison. The main looper is idled so the
 * coroutine started by a save finishes before the assertions run.
 */
package ru.renritec.profile.changeemail

import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.ProfileSettingsManager
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.ProfileSettingsState
import ru.renritec.profile.changeemail.analytics.ChangeEmailAnalyticsLogger
import ru.renritec.profile.changeemail.analytics.ChangeEmailAnalyticsTracker

/**
 * Change email (phone): saving an empty field shows the error and typing hides it; an invalid or unchanged address sends
 * nothing; a saved one reaches the tracker.
 */
class ChangeEmailTest : AppTest() {
    @Test
    fun emptyFieldShowsTheErrorAndNoInvalidAddressIsSent() {
        // Names of the manager methods called; the list must stay empty through all three save
        // attempts.
        val calls = ArrayList<String>()
        val vm = ChangeEmailViewModel().apply {
            _viewState = MutableStateFlow(ChangeEmailViewState(currentEmail = "user@example.com"))
            profileSettingsManager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProfileSettingsManager::class.java)) { _, m, _ ->
                calls += m.name; null
            } as ProfileSettingsManager
        }
        // Saving while the new-email field is empty shows the empty-text error.
        vm.onSaveEmailClick()
        assertTrue(vm._viewState.value.isEmptyTextErrorVisible)
        // Any typing clears the error, even an incomplete address.
        vm.onNewEmailChange("user@")
        assertFalse(vm._viewState.value.isEmptyTextErrorVisible)
        // "user@" has no domain, so this save must not reach the manager.
        vm.onSaveEmailClick()
        vm.onNewEmailChange("user@example.com")
        // An address equal to currentEmail leaves the save button disabled.
        assertFalse(vm._viewState.value.isSaveButtonEnabled)
        // Saving the unchanged address must send nothing either.
        vm.onSaveEmailClick()
        assertEquals(emptyList<String>(), calls)
        // None of the refused saves left the loader showing.
        assertFalse(vm._viewState.value.isLoaderVisible)
    }

    @Test
    fun aSavedAddressIsTracked() {
        // Collects updateEmail's argument, the tracker's argument and any logged exception, in
        // call order.
        val sent = ArrayList<Any?>()
        val vm = ChangeEmailViewModel().apply {
            _viewState = MutableStateFlow(ChangeEmailViewState(currentEmail = "user@example.com"))
            profileSettingsManager = object : ProfileSettingsManager {
                override val profileSettingsStateFlow = emptyFlow<ProfileSettingsState>()
                override val userStateFlow = emptyFlow<Nothing?>()
                override suspend fun updateEmail(newEmail: String) = Result.success(ProfileSettingsState()).also { sent += newEmail }
                // These throw NotImplementedError if called, so a save that reached them would
                // fail the test.
                override suspend fun fetchProfile() = TODO()
                override suspend fun fetchAllProfiles() = TODO()
            }
            changeEmailAnalyticsTracker = object : ChangeEmailAnalyticsTracker {
                override fun trackUpdateEmailSuccess(result: Any?) { sent += result }
            }
            changeEmailAnalyticsLogger = object : ChangeEmailAnalyticsLogger {
                override fun recordException(exception: Throwable) { sent += exception }
            }
        }
        vm.onNewEmailChange("new@example.com")
        vm.onSaveEmailClick()
        // Runs the posted main-looper work so the save's coroutine completes.
        shadowOf(Looper.getMainLooper()).idle()
        // The address goes out first, then the tracker gets a map with email null; a logged
        // exception would add an element and fail the comparison.
        assertEquals(listOf("new@example.com", mapOf("email" to null)), sent)
        assertFalse(vm._viewState.value.isLoaderVisible)
    }
}
