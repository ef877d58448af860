/*
 * Filters a snapshot of the logger's events on the default dispatcher in three steps. First it
 * filters by tracker type. Then it matches the query against the event name, parameter names or
 * parameter values, as the filter allows. Each event that passes becomes display data with a
 * highlighted name and highlighted "key: value" lines.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks the logged events that pass the filter and contain the search query, with the matches in
 * bold.
 */
internal class AnalyticsEventsDataFilterUseCase(
    private val analyticsLogger: DebugPanelAnalyticsLogger,
) {

    suspend fun execute(
        filter: AnalyticsFilter,
        query: String,
    ): List<AnalyticsScreenViewModel.AnalyticEventData> = withContext(Dispatchers.Default) {
        // The current value is read once, so events logged while filtering show only on the next
        // call.
        analyticsLogger.events.value
            .filter { event ->
                when (filter.searchByType) {
                    AnalyticsFilter.AnalyticsEventType.OLD -> event.type == DebugPanelAnalyticsLogger.AnalyticEvent.Type.OLD_TRACKER
                    AnalyticsFilter.AnalyticsEventType.NEW -> event.type == DebugPanelAnalyticsLogger.AnalyticEvent.Type.NEW_TRACKER
                    AnalyticsFilter.AnalyticsEventType.ALL -> true
                }
            }
            .filter { event ->
                val params = event.params.orEmpty()
                // A blank query keeps every event of the chosen type. A non-blank query with all
                // three search flags off lets nothing through. Matching ignores case: "PLAY"
                // matches the name "video_play".
                query.isBlank() ||
                    (filter.searchByEventName && event.name.contains(query, ignoreCase = true)) ||
                    (filter.searchByParamsNames && params.keys.any { it.contains(query, ignoreCase = true) }) ||
                    (filter.searchByParamsValues && params.values.any { it.contains(query, ignoreCase = true) })
            }
            .map { event ->
                AnalyticsScreenViewModel.AnalyticEventData(
                    event = event,
                    annotatedName = event.name.highlight(query),
                    annotatedParams = event.params.orEmpty().map { (key, value) -> "$key: $value".highlight(query) },
                )
            }
    }

    /**
     * Only the first match is bold. With query "play", "a: play, b: play" bolds only the first
     * "play". A blank query or no match returns the text unstyled.
     */
    private fun String.highlight(query: String): AnnotatedString = buildAnnotatedString {
        val start = if (query.isBlank()) -1 else indexOf(query, ignoreCase = true)
        if (start < 0) {
            append(this@highlight)
            return@buildAnnotatedString
        }
        append(substring(0, start))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(substring(start, start + query.length)) }
        append(substring(start + query.length))
    }
}
