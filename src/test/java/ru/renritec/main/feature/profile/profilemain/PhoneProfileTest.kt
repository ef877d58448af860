/*
 * Signs the running app in, then loads a Koin module. The module adds a content-padding manager
 * held in Hidden mode and a ProfileViewModel built from the real authorization manager, the stub
 * settings manager and null-answering proxies. ProfileFragment is added over the activity's
 * content and must show the fetched name, the account option and the version. The exit dialog is
 * then opened twice through the view model. Action two returns the dialog to None; action one
 * signs out, so the signed-out text must appear and isLoggedIn must be false.
 */
package ru.renritec.main.feature.profile.profilemain

import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.shadows.ShadowDialog
import ru.renritec.app.AppTest
import ru.renritec.app.screenTexts
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.signIn
import ru.renritec.core.ui.ContentPaddingForPlayerMiniStateManager
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.ProfileSettingsManager
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.ProfileSettingsState
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile.ProfileModel
import ru.renritec.player.plugin.renritec.playerevents.ui.PlayerUiMode

/** The phone profile as ProfileTabFragment opens it, the host's parts given: the user's header and options, the exit question, its cancel, its confirm signing out. */
class PhoneProfileTest : AppTest() {
    /**
     * The app's AuthorizationManager, cast to the multiplatform type. It is lazy, so the lookup
     * happens during the test rather than when the class is constructed.
     */
    private val auth by lazy { GlobalContext.get().get<ru.renritec.authorization.AuthorizationManager>() as AuthorizationManager }
    private val manager = object : ProfileSettingsManager {
        override val profileSettingsStateFlow = emptyFlow<ProfileSettingsState>()
        // The user comes from the real authorization manager's state.
        override val userStateFlow get() = auth.authorizedUser
        override suspend fun updateEmail(newEmail: String) = TODO()
        override suspend fun fetchProfile() = TODO()
        // The only profile returned: id 1 named "Мария", which the header must show.
        override suspend fun fetchAllProfiles() =
            Result.success(ProfileSettingsState(ProfileModel(1, "Мария", null, null, null, null, null, null, false, null)))
    }

    /**
     * A proxy of T that returns null from every method, used for the view model's host-provided
     * parts.
     */
    private inline fun <reified T> host(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun theSignedInProfileShowsItsHeaderAndTheExitQuestionWhoseConfirmSignsOut() {
        run.signIn()
        loadKoinModules(module {
            single { ContentPaddingForPlayerMiniStateManager().apply { state = MutableStateFlow(PlayerUiMode.Hidden) } }
            // The version string "1.0" passed here is what the screen shows as "Версия 1.0".
            viewModel { ProfileViewModel(host(), "1.0", auth, get(), manager, get(), host(), host()) }
        })
        val activity = run.activity as FragmentActivity
        val profile = ProfileFragment.newInstance(null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        settle(2) { activity.window.decorView }
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Мария", "Аккаунт", "Версия 1.0")))

        profile.viewModel.showExitDialog()
        settle(1) { activity.window.decorView }
        assertTrue(screenTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Выйти из профиля?"))
        (profile.viewModel.viewStateFlow.value.dialog as ProfileDialogState.ExitDialog).onActionTwo()
        assertEquals(ProfileDialogState.None, profile.viewModel.viewStateFlow.value.dialog)

        profile.viewModel.showExitDialog()
        (profile.viewModel.viewStateFlow.value.dialog as ProfileDialogState.ExitDialog).onActionOne()
        assertTrue(run.texts().toString(), run.waitFor("Чтобы смотреть историю, подписки и управлять каналом"))
        assertFalse(auth.isLoggedIn())
    }
}
