/*
 * Shows the category picker for an upload. onCreate decodes the JSON arguments, gives the view
 * model a fresh Loading state flow plus a back router and a result dispatcher from Koin, and
 * launches the category request. A success maps each item to CategoryModel(id, name) for
 * handleSuccess, and any failure goes to handleError. onCreateView hosts Compose content that
 * collects that same flow and draws a back app bar above a spinner, the option list or an error
 * stub. newInstance is the way to create the fragment, since onCreate requires its argument.
 */
package ru.renritec.videouploader.categoryselector.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.get
import ru.renritec.main.navigation.args.CategorySelectorArgs
import ru.renritec.multiplatform.shared.video.uploadvideo.category.data._UploadVideoCategoryListApiImpl
import ru.renritec.multiplatform.shared.video.uploadvideo.category.domain.CategoryModel
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.main.view.options.widget.SettingsOptionsWidget
import ru.renritec.uikit.stub.RenritecStub
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.appbar.SimpleBackAppBar
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator
import ru.renritec.videouploader.categoryselector.R
import ru.renritec.videouploader.categoryselector.ui.model.UploadVideoCategoryViewState
import ru.renritec.videouploader.categoryselector.ui.viewmodel.UploadVideoCategoryViewModel

class UploadVideoCategoryFragment : Fragment() {

    /**
     * viewModels() keeps one view model per fragment across configuration changes, while onCreate
     * overwrites its fields on every creation.
     */
    private val viewModel: UploadVideoCategoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the bundle built by newInstance: without a string under ARGS_KEY the !! throws
        // before anything else is set up.
        viewModel.args = Json.decodeFromString(CategorySelectorArgs.serializer(), requireArguments().getString(ARGS_KEY)!!)
        // Each creation restarts at Loading. This must run before onCreateView, whose composition
        // reads viewStateFlow.
        viewModel.viewStateFlow = MutableStateFlow(UploadVideoCategoryViewState.Loading)
        viewModel.backRouter = get()
        viewModel.screenResultDispatcher = get()
        // The request runs in the fragment's lifecycle scope, so destroying the fragment cancels
        // it.
        lifecycleScope.launch {
            runCatching { _UploadVideoCategoryListApiImpl().getCategoryList() }
                .onSuccess { list -> viewModel.handleSuccess(list.map { CategoryModel(it.id, it.name) }) }
                .onFailure(viewModel::handleError)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // The composition lives as long as the view tree's lifecycle owner and is disposed when
        // that owner is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            RenritecThemeDayNight {
                val viewState by viewModel.viewStateFlow.collectAsState()
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.extendedColors.neutral1to900) {
                    Column {
                        SimpleBackAppBar(
                            title = stringResource(R.string.stream_creating_category),
                            navigationAction = NavigateBackAction(viewModel),
                        )
                        // Binding viewState to state lets the smart cast expose items and the
                        // resource ids. The when is exhaustive over the three sealed states.
                        when (val state = viewState) {
                            UploadVideoCategoryViewState.Loading -> SimpleCircularProgressIndicator(visible = true)
                            is UploadVideoCategoryViewState.Success -> SettingsOptionsWidget(list = state.items)
                            is UploadVideoCategoryViewState.Error -> RenritecStub(
                                title = stringResource(state.titleRes),
                                subtitle = stringResource(state.descriptionRes),
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val ARGS_KEY = "CategorySelectorArgs"

        fun newInstance(args: CategorySelectorArgs) = UploadVideoCategoryFragment().apply {
            // Stores the args as a JSON string under ARGS_KEY, with the same serializer that
            // onCreate decodes with.
            arguments = bundleOf(ARGS_KEY to Json.encodeToString(CategorySelectorArgs.serializer(), args))
        }
    }
}
