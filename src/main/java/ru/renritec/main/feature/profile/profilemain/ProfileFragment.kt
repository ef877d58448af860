/*
 * Hosts the profile screen as a Compose view inside a fragment. newInstance stores an optional
 * ProfileDeeplinkDeviceLinking in the arguments, and the Koin view model is built lazily with that
 * value as its parameter. The view renders ProfileScreen in the day/night theme, passing the view
 * model and an injected player state manager.
 */
package ru.renritec.main.feature.profile.profilemain

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.core.ui.ContentPaddingForPlayerMiniStateManager
import ru.renritec.uikit.main.theme.RenritecThemeDayNight

class ProfileFragment : Fragment() {
    /**
     * Created on first access; the parameter is null when there are no arguments or no stored
     * destination.
     */
    val viewModel: ProfileViewModel by viewModel {
        parametersOf(
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable(
                        ARG_PROFILE_DEEPLINK_DESTINATION,
                        ProfileDeeplinkDeviceLinking::class.java
                    )
                } else {
                    // Before Android 13 the untyped getter is used, and the safe cast yields null
                    // instead of throwing if the stored object has another type.
                    @Suppress("DEPRECATION")
                    args.getParcelable<Parcelable>(
                        ARG_PROFILE_DEEPLINK_DESTINATION
                    ) as? ProfileDeeplinkDeviceLinking
                }
            }
        )
    }
    val playerOpenedStateManager: ContentPaddingForPlayerMiniStateManager by inject()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        val context = requireContext()
        return ComposeView(context).apply {
            // Ties disposal to the fragment's view lifecycle, since the fragment can outlive its
            // view on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RenritecThemeDayNight {
                    ProfileScreen(viewModel, playerOpenedStateManager)
                }
            }
        }
    }

    companion object {
        private const val ARG_PROFILE_DEEPLINK_DESTINATION =
            "arg_profile_deeplink_destination"

        fun newInstance(
            destination: ProfileDeeplinkDeviceLinking?,
        ) = ProfileFragment().apply {
            // A null destination is still stored under the key, so the view model receives null.
            arguments = bundleOf(ARG_PROFILE_DEEPLINK_DESTINATION to destination)
        }
    }
}
