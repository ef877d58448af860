/*
 * Pairs an autocomplete suggestion text with its origin, search history or server.
 */
package ru.renritec.app.model.db

import ru.renritec.rutubeapi.network.request.search.RtAutocompleteResult

data class AutocompleteItem(
    val text: String,
    val source: SOURCE,
) {
    enum class SOURCE {
        HISTORY, SERVER
    }

    /**
     * A missing server value becomes an empty text, still tagged SERVER.
     */
    constructor(serverResult: RtAutocompleteResult) : this(
        serverResult.value ?: "",
        SOURCE.SERVER,
    )
}
