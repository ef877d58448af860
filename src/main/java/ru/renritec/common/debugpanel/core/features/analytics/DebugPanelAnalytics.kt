/*
 * Builds the analytics log page. A view model made from the logger holds the view state.
 * FeatureScreen collects that state with the lifecycle and hands it, with callback objects bound
 * to the view model, to AnalyticsScreen, which draws the controls and the event list. Every user
 * action goes to the view model, and its new state recomposes the screen.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.common.debugpanel.core.devKit.PanelButton
import ru.renritec.common.debugpanel.core.devKit.PanelCheckBox
import ru.renritec.common.debugpanel.core.devKit.PanelFeatureScreen
import ru.renritec.common.debugpanel.core.devKit.PanelSpinner
import ru.renritec.common.debugpanel.core.devKit.PanelTextField
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator

/**
 * Лог событий аналитики, которые получил [DebugPanelAnalyticsLogger]
 */
class DebugPanelAnalytics(
    analyticsLogger: DebugPanelAnalyticsLogger,
) : DebugPanelFeature {

    /**
     * The view model lives as long as this feature object, not the composition, so the log and the
     * filter outlast leaving the page.
     */
    private val viewModel = AnalyticsScreenViewModel(analyticsLogger)

    override val type = DebugPanelFeature.FeatureType.TESTING
    override val title = "Аналитика"

    // The events' list scrolls by itself.
    override val isRootScrollingEnabled = false

    @Composable
    override fun FeatureScreen() {
        // The callback objects wrap the same view model and are built again on each recomposition.
        AnalyticsScreen(
            viewState = viewModel.viewState.collectAsStateWithLifecycle().value,
            onLoggingEnablingChanged = LoggingEnablingChangedFunction(viewModel),
            onSearchQueryChanged = SearchQueryChangedFunction(viewModel),
            onFilterClicked = FilterClickedFunction(viewModel),
            onFilterChanged = FilterChangedFunction(viewModel),
            onClearClicked = ClearEventsFunction(viewModel),
        )
    }
}

@Composable
private fun AnalyticsScreen(
    viewState: AnalyticsScreenViewModel.AnalyticsViewState,
    onLoggingEnablingChanged: (Boolean) -> Any?,
    onSearchQueryChanged: (String) -> Any?,
    onFilterClicked: () -> Any?,
    onFilterChanged: (AnalyticsFilter) -> Any?,
    onClearClicked: () -> Any?,
) {
    // Each filter control copies this filter with one field changed and passes the copy to
    // onFilterChanged, so the other fields keep their values.
    val filter = viewState.filter
    PanelFeatureScreen {
        // The check box shows the state's flag, not a value of its own, so a toggle shows only
        // after the view model updates the state.
        PanelCheckBox("Записывать ивенты аналитики", viewState.isLoggingEnabled, { onLoggingEnablingChanged(it) })
        // The field is controlled: its text is viewState.searchQuery, and each keystroke goes
        // through the view model before it appears.
        PanelTextField(viewState.searchQuery, { onSearchQueryChanged(it) }, label = "Поиск")
        PanelButton(text = "Фильтр", onClick = { onFilterClicked() })
        // The filter controls are composed only while the state marks the filter open. The filter
        // button only reports the click.
        if (viewState.isFilterOpen) {
            // The spinner lists each type's description and maps the picked text back to the first
            // type with that description. Descriptions must differ, or later types can't be
            // chosen.
            PanelSpinner(
                list = AnalyticsFilter.AnalyticsEventType.values().map { it.description },
                preselected = filter.searchByType.description,
                onSelectionChanged = { selected ->
                    onFilterChanged(filter.copy(searchByType = AnalyticsFilter.AnalyticsEventType.values().first { it.description == selected }))
                },
            )
            PanelCheckBox("Искать по наименованию события", filter.searchByEventName, { onFilterChanged(filter.copy(searchByEventName = it)) })
            PanelCheckBox("Искать по наименованию параметра", filter.searchByParamsNames, { onFilterChanged(filter.copy(searchByParamsNames = it)) })
            PanelCheckBox("Искать по значению параметра", filter.searchByParamsValues, { onFilterChanged(filter.copy(searchByParamsValues = it)) })
        }
        PanelButton(text = "Очистить", onClick = { onClearClicked() })
        // Exactly one of loading spinner, stub message or event list is shown, chosen by the
        // content state.
        when (val content = viewState.contentState) {
            AnalyticsScreenViewModel.AnalyticContentState.Loading -> SimpleCircularProgressIndicator(true)
            is AnalyticsScreenViewModel.AnalyticContentState.Stub -> Text(content.message)
            // Bounded also while the page leaves: the panel's list scrolls the root again during the
            // exit animation.
            is AnalyticsScreenViewModel.AnalyticContentState.Content -> LazyColumn(
                Modifier.weight(1f).heightIn(max = LocalConfiguration.current.screenHeightDp.dp),
            ) {
                // The count, the item content and the content type all come from content.data. The
                // type comes from each item's Java class.
                items(
                    count = content.data.size,
                    contentType = AnalyticContentItemsContentType({ it?.javaClass }, content.data),
                    itemContent = AnalyticContentItemContent(content.data),
                )
            }
        }
    }
}
