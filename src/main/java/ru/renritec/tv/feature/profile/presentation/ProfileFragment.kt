/*
 * Shows the profile screen in a ComposeView with a Koin-provided ProfileViewModel. The same
 * requester `it` is attached to the screen and then asked for focus. Analytics are sent each time
 * the fragment resumes.
 */
package ru.renritec.tv.feature.profile.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.renritec.uikit.tv.R
import ru.renritec.uikit.tv.theme.TvRenritecTheme
import ru.renritec.uikit.tv.utils.setFocusableContent

class ProfileFragment : Fragment() {

    val viewModel by viewModel<ProfileViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view tree's lifecycle, so it is torn down along
        // with the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setFocusableContent {
            TvRenritecTheme {
                Surface(
                    color = colorResource(id = R.color.main_black),
                ) {
                    ProfileScreen(
                        modifier = Modifier.focusRequester(it),
                        viewModel = viewModel,
                        version = viewModel.appVersion,
                    )
                    // The Unit key makes the focus request run once when it enters composition,
                    // not on every recomposition.
                    LaunchedEffect(key1 = Unit) {
                        it.requestFocus()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This fires on every resume, including returns from other screens, not only the first
        // display.
        viewModel.sendScreenShowAnalyticsEvent()
    }
}
