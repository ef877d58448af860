package ru.renritec.profile.changeemail

import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.ProfileSettingsManager

/** Change email (phone): saving an empty field shows the error and typing hides it; an invalid or unchanged address sends nothing. */
class ChangeEmailTest {
    @Test
    fun emptyFieldShowsTheErrorAndNoInvalidAddressIsSent() {
        val calls = ArrayList<String>()
        val vm = ChangeEmailViewModel().apply {
            _viewState = MutableStateFlow(ChangeEmailViewState(currentEmail = "user@example.com"))
            profileSettingsManager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProfileSettingsManager::class.java)) { _, m, _ ->
                calls += m.name; null
            } as ProfileSettingsManager
        }
        vm.onSaveEmailClick()
        assertTrue(vm._viewState.value.isEmptyTextErrorVisible)
        vm.onNewEmailChange("user@")
        assertFalse(vm._viewState.value.isEmptyTextErrorVisible)
        vm.onSaveEmailClick()
        vm.onNewEmailChange("user@example.com")
        assertFalse(vm._viewState.value.isSaveButtonEnabled)
        vm.onSaveEmailClick()
        assertEquals(emptyList<String>(), calls)
        assertFalse(vm._viewState.value.isLoaderVisible)
    }
}
