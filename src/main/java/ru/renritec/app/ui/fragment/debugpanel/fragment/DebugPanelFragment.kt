/*
 * Hosts the debug panel as a Compose screen inside a plain fragment. A permission launcher
 * delegate is created when the fragment is constructed and passed as a parameter to the
 * Koin-provided DebugPanelViewModel. That same view model drives DebugPanelScreen inside
 * RenritecThemeDayNight. Back presses are forwarded to the view model, which decides whether the
 * press is consumed.
 */
package ru.renritec.app.ui.fragment.debugpanel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.app.RtApp
import ru.renritec.common.debugpanel.core.DebugPanelScreen
import ru.renritec.common.debugpanel.core.DebugPanelViewModel
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.permissions.createPermissionLauncherDelegate
import ru.renritec.uikit.main.theme.RenritecThemeDayNight

class DebugPanelFragment : Fragment() {

    /**
     * The field initializer runs at construction, so the delegate exists before the lazy viewModel
     * first resolves its parameters.
     */
    private val requestPermissionLauncherDelegate: RequestPermissionLauncherDelegate =
        createPermissionLauncherDelegate()

    private val viewModel: DebugPanelViewModel by viewModel { parametersOf(requestPermissionLauncherDelegate) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, following the
            // fragment's view lifecycle rather than window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RenritecThemeDayNight(true) {
                    DebugPanelScreen(viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection here happens only after the view exists, unlike the init-time injection in
        // ChannelDescriptionFragment.
        RtApp.component.inject(this)
    }

    /**
     * This is not a TvBaseFragment override, so callers must reach this method on this class
     * directly.
     */
    fun onBackPressed(): Boolean = viewModel.onBackPressed()

}
