package ru.renritec.common.debugpanel.core.features.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.renritec.common.debugpanel.core.devKit.PanelInfoListItem

/** Отрисовка события аналитики по индексу в списке */
internal fun AnalyticContentItemContent(
    items: List<Any?>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val data = items[index] as AnalyticsScreenViewModel.AnalyticEventData
    PanelInfoListItem(
        title = data.annotatedName,
        info = data.annotatedParams
    )
}
