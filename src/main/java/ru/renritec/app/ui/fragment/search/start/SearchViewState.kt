package ru.renritec.app.ui.fragment.search.start

import ru.renritec.app.model.db.AutocompleteItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Состояние экрана поиска (рекомендации и автокомплит)
 */
data class SearchViewState(
    val recommendations: List<FeedItem> = emptyList(),
    val isMoreLoading: Boolean = true,
    val autocompleteResults: List<AutocompleteItem> = emptyList(),
    val isAutocompleteFromCache: Boolean = false
)
