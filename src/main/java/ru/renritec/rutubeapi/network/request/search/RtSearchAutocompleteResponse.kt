/*
 * Decoded autocomplete reply: results and next, each null when absent from JSON.
 */
package ru.renritec.rutubeapi.network.request.search

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtSearchAutocompleteResponse : BaseJsonResponse(){
    val next: String? = null
    val results: List<RtAutocompleteResult>? = null
}
