/*
 * Hosts the paid subscriptions Compose screen inside a fragment. The fragment's view is a
 * ComposeView that wraps the screen in the app theme and a surface colored main_black, and passes
 * a focus requester down to the screen.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.Fragment
import ru.renritec.uikit.tv.R
import ru.renritec.uikit.tv.theme.TvRenritecTheme
import ru.renritec.uikit.tv.utils.setFocusableContent

/**
 * Экран платных подписок
 */
class PaidSubscriptionsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment instance.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The focus requester this lambda receives is the one handed to
            // PaidSubscriptionsScreen.
            setFocusableContent { focusRequester ->
                TvRenritecTheme {
                    Surface(
                        color = colorResource(R.color.main_black)
                    ) {
                        PaidSubscriptionsScreen(focusRequester = focusRequester)
                    }
                }
            }
        }
    }
}
