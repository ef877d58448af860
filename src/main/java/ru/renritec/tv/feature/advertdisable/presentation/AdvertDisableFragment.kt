/*
 * Shows a full-screen Compose screen whose QR data, title, description and button text are read
 * from the fragment's arguments. Both the system back action and the on-screen back button ask the
 * injected router to close the full-screen fragment. Create it with newInstance, because
 * onCreateView calls requireArguments, which throws when no arguments were set.
 */
package ru.renritec.tv.feature.advertdisable.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.activity.compose.BackHandler
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

import org.koin.android.ext.android.inject

import ru.renritec.tv.feature.advertdisable.navigation.AdvertDisableRouter
import ru.renritec.uikit.tv.theme.TvRenritecTheme

class AdvertDisableFragment : Fragment() {

    /**
     * Resolved lazily from Koin on first access, which happens only when a back action fires.
     */
    val router by inject<AdvertDisableRouter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
        // follows the fragment view lifecycle rather than window detach.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        setContent {
            TvRenritecTheme {
                BackHandler(
                    onBack = { router.closeFullScreenFragment() },
                )
                Surface {
                    AdvertDisableScreen(
                        qrData = requireArguments().getString(QR_URL),
                        title = requireArguments().getString(TITLE),
                        description = requireArguments().getString(DESCRIPTION),
                        buttonText = requireArguments().getString(BUTTON_TEXT),
                        onBackButtonClick = { router.closeFullScreenFragment() },
                    )
                }
            }
        }
    }

    companion object {
        private const val QR_URL = "QR_URL"
        private const val TITLE = "TITLE"
        private const val DESCRIPTION = "DESCRIPTION"
        private const val BUTTON_TEXT = "BUTTON_TEXT"

        fun newInstance(
            qrUrl: String?,
            title: String,
            description: String?,
            buttonText: String?,
        ): AdvertDisableFragment =
            AdvertDisableFragment().apply {
                // Title is non-null here, but the other three may be null and are then read back
                // as null by the screen.
                arguments = Bundle().apply {
                    putString(QR_URL, qrUrl)
                    putString(TITLE, title)
                    putString(DESCRIPTION, description)
                    putString(BUTTON_TEXT, buttonText)
                }
            }
    }
}
