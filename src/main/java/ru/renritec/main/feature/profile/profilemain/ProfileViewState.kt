/*
 * Holds the profile screen's state as immutable values with defaults, so ProfileViewState() is a
 * loading screen with an empty list, an empty header and no dialog. Dialog variants carry their
 * own callbacks, and ProfileAction subclasses are functions the view model applies to itself.
 */
package ru.renritec.main.feature.profile.profilemain

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem

/**
 * The profile screen: which body shows, its options, the account header and the dialog over it.
 */
public data class ProfileViewState(
    val state: VisibleState = VisibleState.Loading,
    val list: ImmutableList<SettingsOptionsItem> = persistentListOf(),
    val header: ProfileHeaderState = ProfileHeaderState(),
    val dialog: ProfileDialogState = ProfileDialogState.None,
)

public enum class VisibleState { Loading, NoAuth, Data }

public data class ProfileHeaderState(
    val name: String = "",
    val email: String = "",
    val isBlogger: Boolean = false,
    val imageUrl: String = "",
)

public sealed class ProfileDialogState {

    /**
     * Because it holds lambdas, two dialogs are equal only when they hold the same callback
     * instances.
     */
    public data class ExitDialog(
        val title: String,
        val message: String,
        val actionTextOne: String,
        val actionTextTwo: String,
        val onActionOne: () -> Unit,
        val onActionTwo: () -> Unit,
    ) : ProfileDialogState()

    public data class ErrorDialog(
        val title: String,
        val message: String,
        val buttonText: String,
        val onDismiss: () -> Unit,
    ) : ProfileDialogState()

    /**
     * None is the dialog of a freshly built state.
     */
    public object None : ProfileDialogState()
}

/**
 * Screen actions, each run with the view model as receiver (viewModel.apply(action)).
 */
public sealed class ProfileAction : (ProfileViewModel) -> Unit {

    public class OnBackAction : ProfileAction() {
        /**
         * Forwards to onBackPressed; the action itself keeps no state.
         */
        override fun invoke(viewModel: ProfileViewModel) {
            viewModel.onBackPressed()
        }
    }
}
