/*
 * Holds one nullable autocomplete suggestion string from the search response.
 */
package ru.renritec.rutubeapi.network.request.search

data class RtAutocompleteResult(
    val value: String? = null
)
