/*
 * Each field carries a Gson @SerializedName, and kotlinx serialization gets a matching @SerialName
 * wherever the JSON key differs from the property name, as with "page_limit" and pageLimit. Fields
 * whose key equals their name, such as "title", need only the Gson one, because kotlinx falls back
 * to the property name. Any new snake_case field must get both annotations, or one of the parsers
 * will miss it. Every field is nullable with a null default, so a missing key stays null under
 * either parser. Only name is a var and can be reassigned after parsing. java.io.Serializable lets
 * the object go through Java serialization.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.utils.formatHtml

/**
 * The "extra_params" of a feed source or resource: how the block is shown and loaded.
 */
@Serializable
data class RtFeedExtraParams(
    @SerializedName("name") var name: String? = null,
    @SerializedName("name_appletv") @SerialName("name_appletv") val nameAppletv: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("position") val position: Int? = null,
    @SerializedName("limit") val limit: Int? = null,
    @SerializedName("page_limit") @SerialName("page_limit") val pageLimit: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("style") val style: String? = null,
    @SerializedName("display_type") @SerialName("display_type") val displayType: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("section") val section: String? = null,
    @SerializedName("section_id") @SerialName("section_id") val sectionId: Int? = null,
    @SerializedName("page_id") @SerialName("page_id") val pageId: Long? = null,
    @SerializedName("tab_id") @SerialName("tab_id") val tabId: Long? = null,
    @SerializedName("ordering") val ordering: String? = null,
    @SerializedName("rich") val rich: Boolean? = null,
    @SerializedName("loaded_info") @SerialName("loaded_info") val loadedInfo: String? = null,
    @SerializedName("number_in_playlist") @SerialName("number_in_playlist") val numberInPlaylist: Int? = null,
    @SerializedName("pinned_playlist_position") @SerialName("pinned_playlist_position")
    val pinnedPlaylistPosition: Int? = null,
    @SerializedName("no_mobile_app") @SerialName("no_mobile_app") val noMobileApp: Boolean? = null,
    @SerializedName("show_on_top") @SerialName("show_on_top") val showOnTop: Boolean? = null,
    @SerializedName("authorized") val authorized: Boolean? = null,
    @SerializedName("hits") val hits: Boolean? = null,
    @SerializedName("tv_show_preview") @SerialName("tv_show_preview") val tvShowPreview: Boolean? = null,
    @SerializedName("bg_png") @SerialName("bg_png") val bgPng: String? = null,
    @SerializedName("logo_png") @SerialName("logo_png") val logoPng: String? = null,
    @SerializedName("future_publication_date") @SerialName("future_publication_date")
    val futurePublicationDate: String? = null,
    @SerializedName("select_component_type") @SerialName("select_component_type")
    val selectComponentType: String? = null,
    @SerializedName("hide_in_menu") @SerialName("hide_in_menu") val hideInMenu: Boolean? = null,
    @SerializedName("show_more_href") @SerialName("show_more_href") val showMoreHref: String? = null,
    @SerializedName("resource_code") @SerialName("resource_code") val resourceCode: String? = null,
    @SerializedName("items_title") @SerialName("items_title") val itemsTitle: String? = null,
) : java.io.Serializable {
    // This is a getter with no backing field. It is computed from title through formatHtml on
    // every read, it takes part in neither equals, hashCode nor copy, and neither parser writes
    // it. formatHtml is called on the nullable title directly.
    val formattedTitle: String?
        get() = title.formatHtml()
}
