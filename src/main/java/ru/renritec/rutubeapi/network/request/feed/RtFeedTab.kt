/*
 * Describes a feed tab parsed by Gson from JSON fields, and every field is nullable. The companion
 * holds name and slug lists that the check methods match a tab against. It also holds an invoke
 * that builds a tab from a different set of parameter names. The tab type checks look at the name
 * first, then at the slug. The link checks test the link URL for path substrings.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RtFeedTab(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("sort")
    val sort: String? = null,
    @SerializedName("link")
    val link: RtTabLink? = null,
    @SerializedName("order_number")
    val orderNumber: Int? = null,
    @SerializedName("resources")
    val resources: List<RtFeedSource>? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("brandings")
    val brandings: List<RtBranding>? = null,
    @SerializedName("images")
    val images: List<RtTabImage>? = null
) : Serializable {
    companion object {
        const val MAIN_SLUG = "main"
        const val MAIN_SLUG_FOR_SEND = "/"
        const val CATALOG_SLUG = "catalog_all"
        const val UPLOAD_SLUG = "tab_upload"
        val CATALOG_NAMES = listOf("каталог", "catalog")
        val TAB_PROFILE_NAMES = listOf("профиль", "profile", "tab_profile")
        val TAB_MAIN_NAMES = listOf("главная", "tab_main")
        val TAB_CREATE_NAMES = listOf("загрузить", "tab_create")
        val TAB_OWN_NAMES = listOf("Моё", "tab_own", "tab_mine")
        val TAB_SUBSCRIBE_NAMES = listOf("подписки", "tab_subscribe")
        val TAB_LIVE_NAMES = listOf("трансляции", "tab_live")
        val TAB_CHANNEL_VIDEOS_NAMES = listOf("видео")
        val TAB_CHANNEL_PLAYLIST_NAMES = listOf("плейлисты")
        val TAB_CHANNEL_INFO_NAMES = listOf("инфо", "информация")
        val TAB_BUBBLE_SLUGS = listOf(
            "tvonline",
            "news",
            "games",
            "tv",
            "sport",
            "stream"
        )

        val TAB_SHORTS_NAMES = listOf("shorts", "tab_shorts")

        val TAB_WATCH_HISTORY_NAMES = listOf("история просмотра")

        val CREATE_CUSTOM_TAB_ID = 98866959L
        val OWN_CUSTOM_TAB_ID = 0x29aL
        /**
         * These are used only by the link checks below. Each one is tested with contains, so it
         * may appear anywhere in the URL, not just at its start.
         */
        private const val PREFIX_GOOD = "feeds/"
        private const val PREFIX_BAD = "feeds/tab"
        private const val PREFIX_AVAILABLE = "feeds/tab_"
        private const val PREFIX_SEARCH = "search/"

        /**
         * Builds a tab from the other names the channel loader gives its fields: title is the name,
         * position the order number, sources the resources and url the analytics screen (the slug).
         */
        operator fun invoke(
            id: Long? = null,
            title: String? = null,
            position: Int? = null,
            sources: List<RtFeedSource>? = null,
            url: String? = null,
        ) = RtFeedTab(id = id, name = title, orderNumber = position, resources = sources, slug = url)
    }

    /**
     * A null name gives false. The name matches a list entry whatever the case of either.
     */
    private fun containNames(names: List<String>) = name?.let { n -> names.any { it.equals(n, ignoreCase = true) } } ?: false

    /**
     * The name is matched ignoring case, but the slug only exactly, so a slug of "TAB_OWN" fails
     * while a name of "моё" passes.
     */
    fun isOwnTab(): Boolean {
        return containNames(TAB_OWN_NAMES) || (slug != null && TAB_OWN_NAMES.contains(slug))
    }

    /**
     * Same rule as isOwnTab, applied to the subscription list.
     */
    fun isSubscriptionsTab(): Boolean {
        return containNames(TAB_SUBSCRIBE_NAMES) || (slug != null && TAB_SUBSCRIBE_NAMES.contains(slug))
    }


    /**
     * The URL must hold "feeds/", and if it holds "feeds/tab" it must also hold "feeds/tab_". So
     * "feeds/top" passes, "feeds/tabs" fails and "feeds/tab_live" passes. A null link or URL gives
     * false.
     */
    fun linkIsOkForAlterLoader() = link?.url?.let {
        it.contains(PREFIX_GOOD) && (!it.contains(PREFIX_BAD) || it.contains(PREFIX_AVAILABLE))
    } ?: false

    /**
     * True when the URL holds "search/" at any position; a null link or URL gives false.
     */
    fun linkIsOkForSearchLoader() = link?.url?.contains(PREFIX_SEARCH) ?: false
}
