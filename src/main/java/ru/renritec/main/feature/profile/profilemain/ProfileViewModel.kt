/*
 * Drives the profile screen by turning the user stream from the profile settings manager into one
 * ProfileViewState, which the UI reads as a StateFlow. A non-null user sets Loading and then
 * fetches all profiles. Success fills the header and the signed-in option list, and a
 * ProfileFetchingException becomes an error dialog chosen by its subtype. A null user gets a
 * shorter option list and the NoAuth state. Dialogs live inside the same state and carry callbacks
 * that write the state back with the dialog cleared, and deeplink handling is switched on only
 * once a profile is loaded.
 */
package ru.renritec.main.feature.profile.profilemain

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dev.icerock.moko.resources.StringResource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.common.applicationconfig.BuildTypeProvider
import ru.renritec.common.navigation.routers.AuthRouter
import ru.renritec.core.deeplink.PendingDeeplinkHandler
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.AnalyticsScrollTracker
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.ProfileSettingsManager
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.ProfileSettingsState
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile.ProfileFetchingException
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsComponent
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem

/**
 * Implements PendingDeeplinkHandler by delegation, so setDeeplink, setHandleDeeplinkAvailability
 * and observeOnDeeplinkPendingAction, called below, run on the injected handler rather than on
 * code in this class.
 */
public class ProfileViewModel(
    pendingDeeplinkHandler: PendingDeeplinkHandler<ProfileDeeplinkDeviceLinking>,
    public val appVersion: String,
    private val authorizationManager: AuthorizationManager,
    private val buildTypeProvider: BuildTypeProvider,
    private val profileSettingsManager: ProfileSettingsManager,
    private val resourcesProvider: ResourcesProvider,
    private val routerManager: RouterManager,
    private val scrollTracker: AnalyticsScrollTracker,
) : ViewModel(), PendingDeeplinkHandler<ProfileDeeplinkDeviceLinking> by pendingDeeplinkHandler {

    /**
     * Only holder of screen state; it keeps ProfileViewState() defaults until the user collection
     * in init produces the first update.
     */
    private val mutableViewStateFlow: MutableStateFlow<ProfileViewState> = MutableStateFlow(ProfileViewState())

    /**
     * Every copy below reads the value current at the moment of the call, so a change builds on
     * the latest list, header and dialog rather than on a snapshot captured earlier.
     */
    private val viewState: ProfileViewState
        get() = mutableViewStateFlow.value

    /**
     * asStateFlow wraps this same mutable flow, so a collector sees every setViewState call but
     * cannot write.
     */
    public val viewStateFlow: StateFlow<ProfileViewState>
        get() = mutableViewStateFlow.asStateFlow()

    public fun onBackPressed() {
        routerManager.back()
    }

    /**
     * Passes Profile as the auth source, so the authorization flow knows it was opened from this
     * screen.
     */
    public fun onAuthClick() {
        routerManager.toAuthorization(AuthRouter.AuthSource.Profile)
    }

    public fun onAccountHeaderClick() {
        TODO("Not yet implemented")
    }

    /**
     * The lambda ignores the previous value and writes the given one whole, so callers must build
     * the new state from viewState themselves or lose fields.
     */
    private fun setViewState(value: ProfileViewState) {
        mutableViewStateFlow.update { value }
    }

    /**
     * Forces state to Data so the Loading set in handleUser gives way to content with the dialog
     * on top. The default button text is read from resources on each call that does not pass one.
     * onDismiss clears only the dialog and keeps the list and header.
     */
    private fun showErrorDialog(
        title: String,
        message: String,
        confirmButtonText: String = resourcesProvider.getString(MR.strings.profile_confirmation_dialog_button),
    ) {
        setViewState(
            viewState.copy(
                state = VisibleState.Data,
                dialog = ProfileDialogState.ErrorDialog(
                    title = title,
                    message = message,
                    buttonText = confirmButtonText,
                    onDismiss = {
                        setViewState(viewState.copy(dialog = ProfileDialogState.None))
                    },
                ),
            ),
        )
    }

    /**
     * The click report runs before the dialog is set. Action one confirms logout and action two
     * only closes, and the method references bind both callbacks to this view model.
     */
    public fun showExitDialog() {
        onLogoutBottomClickEvent()
        setViewState(
            viewState.copy(
                dialog = ProfileDialogState.ExitDialog(
                    title = resourcesProvider.getString(StringResource(R.string.settings_logout_question_title)),
                    message = resourcesProvider.getString(StringResource(R.string.settings_logout_question_message)),
                    actionTextOne = resourcesProvider.getString(StringResource(R.string.settings_logout_question_submit)),
                    actionTextTwo = resourcesProvider.getString(StringResource(R.string.settings_logout_question_cancel)),
                    onActionOne = ::onConfirmExitDialogClicked,
                    onActionTwo = ::onCancelExitDialogClicked,
                ),
            ),
        )
    }
    /**
     * Runs for every user value from the collection in init, so each sign-in or sign-out rebuilds
     * the screen.
     */
    private suspend fun handleUser(user: AuthorizedUser?) {
        if (user == null) {
            showNoAuthData()

            return
        }
        // Loading is set before the suspending fetch so progress shows while it runs; if a new
        // user value arrives during the suspension, collectLatest cancels this call.
        setViewState(viewState.copy(state = VisibleState.Loading))
        val result = profileSettingsManager.fetchAllProfiles()

        // fetchAllProfiles returns a Result, so exactly one of the two branches runs for each
        // fetch.
        result.onSuccess { profileSettingsState ->
            handleProfileState(profileSettingsState)
        }
            .onFailure { throwable ->
                handleResponseError(throwable)
            }
    }

    /**
     * The email line prefers phoneMask: with phoneMask present and formattedEmail also present,
     * the mask is shown, and with both null it is "". When profile is null, name and imageUrl
     * become "" and isBlogger is false. The avatar passes through configureRenritecImageUrl only
     * when every link in the chain is non-null.
     */
    private fun handleProfileState(profileSettingsState: ProfileSettingsState) {
        setViewState(
            viewState.copy(
                list = createOptionsForProfile(),
                state = VisibleState.Data,
                header = ProfileHeaderState(
                    name = profileSettingsState.profile?.name.orEmpty(),
                    email = profileSettingsState.phoneMask ?: profileSettingsState.formattedEmail.orEmpty(),
                    isBlogger = profileSettingsState.profile?.isOfficial ?: false,
                    imageUrl = profileSettingsState.profile?.appearance?.avatarImage?.configureRenritecImageUrl().orEmpty(),
                ),
            ),
        )
        // A successful result with a null profile still shows Data but keeps deeplink handling
        // off.
        setHandleDeeplinkAvailability(availability = profileSettingsState.profile != null)
    }

    /**
     * The safe cast with an elvis return means any throwable that is not a
     * ProfileFetchingException leaves the state untouched, still as handleUser set it.
     */
    private fun handleResponseError(throwable: Throwable) {
        when (val exception = throwable as? ProfileFetchingException ?: return) {
            is ProfileFetchingException.Default -> {
                // The generic case gets an empty title and the shared unknown-error subtitle.
                showErrorDialog(
                    title = "",
                    message = resourcesProvider.getString(MR.strings.stub_unknown_error_subtitle),
                )
            }

            is ProfileFetchingException.ResponseMessage -> {
                // The detail text carried by the exception is shown as the message as it is, with
                // an empty title.
                showErrorDialog(
                    title = "",
                    message = exception.detail,
                )
            }

            is ProfileFetchingException.SocketTimeout -> {
                // A timeout is the only case whose title also comes from resources.
                showErrorDialog(
                    title = resourcesProvider.getString(MR.strings.info_network_timeout_msg_header),
                    message = resourcesProvider.getString(MR.strings.info_network_timeout_msg_body),
                )
            }
        }
    }

    /**
     * Only list and state change; header and dialog keep their previous values in the copy.
     */
    private fun showNoAuthData() {
        setViewState(
            viewState.copy(
                list = optionsForAuthStub(),
                state = VisibleState.NoAuth,
            ),
        )
        // Clearing the stored deeplink before disabling handling means a link received while
        // signed out is not kept for a later sign-in.
        setDeeplink(null)
        setHandleDeeplinkAvailability(availability = false)
    }

    /**
     * Forwards the value to the analytics tracker unchanged; no state is touched.
     */
    public fun sendPercent(percent: ScrolledPercent) {
        scrollTracker.track(percent)
    }

    /**
     * The dialog is cleared before logout so it is gone whatever the logout call does next.
     */
    private fun onConfirmExitDialogClicked() {
        setViewState(viewState.copy(dialog = ProfileDialogState.None))
        authorizationManager.logout(null)
    }

    /**
     * Only closes the dialog; the user stays signed in.
     */
    private fun onCancelExitDialogClicked() {
        setViewState(viewState.copy(dialog = ProfileDialogState.None))
    }

    // The view model is given no analytics tracker, so the logout click is reported nowhere.
    private fun onLogoutBottomClickEvent() = Unit

    /**
     * Strings are read from resources each time the list is built, so a profile reload picks up
     * the current locale.
     */
    private fun createOptionsForProfile(): ImmutableList<SettingsOptionsItem> {
        val subscriptions = resourcesProvider.getString(StringResource(R.string.profile_paid_subscriptions_title))
        val config = resourcesProvider.getString(StringResource(R.string.profile_config_option_title))
        val devices = resourcesProvider.getString(StringResource(R.string.profile_devices_title))
        val settings = resourcesProvider.getString(StringResource(R.string.profile_settings_title))
        val channelSettings = resourcesProvider.getString(StringResource(R.string.profile_channel_settings))
        val studio = resourcesProvider.getString(StringResource(R.string.profile_studio_title))
        val support = resourcesProvider.getString(StringResource(R.string.profile_support_title))
        val information = resourcesProvider.getString(StringResource(R.string.profile_information_title))
        // Title and icon for this entry come from the uikit module's R, not this module's.
        val debugPanel =
            resourcesProvider.getString(StringResource(ru.renritec.uikit.main.R.string.debug_panel_option_title))

        // Argument order is the on-screen order, and the two HeaderItem entries split the list
        // into groups. listOfNotNull drops the null branch, giving nine entries in non-production
        // builds and eight in production.
        return listOfNotNull(
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_account_circle,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(config),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_devices,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(devices),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_settings,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(settings),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            SettingsOptionsItem.HeaderItem(
                resourcesProvider.getString(StringResource(R.string.profile_my_channel_title)),
                true,
            ),
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_channel_settings,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(channelSettings),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            SettingsOptionsItem.HeaderItem(
                resourcesProvider.getString(StringResource(R.string.profile_other_title)),
                true,
            ),
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_support,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(support),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_information,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(information),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            if (!buildTypeProvider.isProductionBuild()) {
                // Added only when isProductionBuild() is false.
                SettingsOptionsItem.ClickableItem(
                    primaryIconId = ru.renritec.uikit.main.R.drawable.ic_debug_panel_24,
                    components = persistentListOf(
                        SettingsOptionsComponent.Text(debugPanel),
                        SettingsOptionsComponent.ArrowIcon,
                    ),
                    true,
                    onClick = { TODO("Not yet implemented") },
                )
            } else {
                null
            },
        ).toImmutableList()
    }

    /**
     * Signed-out list with three fixed entries, all ClickableItem and without headers.
     */
    private fun optionsForAuthStub(): PersistentList<SettingsOptionsItem.ClickableItem> {
        val settings = resourcesProvider.getString(StringResource(R.string.profile_config_unauthorized_option_title))
        val support = resourcesProvider.getString(StringResource(R.string.profile_support_title))
        val information = resourcesProvider.getString(StringResource(R.string.profile_information_title))

        return persistentListOf(
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_settings,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(settings),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_support,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(support),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
            SettingsOptionsItem.ClickableItem(
                primaryIconId = R.drawable.ic_profile_information,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(information),
                    SettingsOptionsComponent.ArrowIcon,
                ),
                true,
                onClick = { TODO("Not yet implemented") },
            ),
        )
    }

    /**
     * Both coroutines run in viewModelScope, so they stop when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            // collectLatest lets a newer user value cancel a handleUser still waiting on its
            // fetch.
            profileSettingsManager.userStateFlow.collectLatest { user ->
                handleUser(user)
            }
        }
        // A separate launch lets deeplink observation run alongside the user collection instead of
        // waiting for it to finish.
        viewModelScope.launch {
            observeOnDeeplinkPendingAction(
                onPendingActionReceived = { linking: ProfileDeeplinkDeviceLinking ->
                    val userCode = linking.userCode

                    TODO("Not yet implemented")
                },
            )
        }
    }
}
