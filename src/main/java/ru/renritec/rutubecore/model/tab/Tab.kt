/*
 * A serializable tab whose identity is only its uniqueId. Each is...Tab check lowercases the name
 * or the slug and looks it up in a set on RtFeedTab. Catalog and subscription checks also use the
 * type. TabType gives the wire names Gson uses.
 */
package ru.renritec.rutubecore.model.tab

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.bottomNavigation.BottomNavItem

data class Tab(
    val name: String,
    val uniqueId: Long,
    val type: TabType = TabType.DEFAULT,
    val linkAlter: String? = null,
    val slug: String? = null,
    val timeDayOfWeek: String? = null,
    val timeDate: String? = null,
    val inAppName: String? = null,
    @Transient
    val bottomNavItem: BottomNavItem? = null,
    /** The path the tab was opened with, for tabs built on the client. */
    val url: String? = null,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return other is Tab && other.uniqueId == this.uniqueId
    }

    override fun hashCode(): Int = uniqueId.hashCode()

    /**
     * If the passed value equals uniqueId, the method returns the today header. For example,
     * uniqueId 3 with 3 gives the header, while null or 4 gives timeDate, which may be null.
     */
    fun getTimeDate(context: Context, currentTimeAsWeekDay: Long? = null): String? {
        return if (currentTimeAsWeekDay != null && uniqueId == currentTimeAsWeekDay) {
            context.getString(R.string.live_tabs_header_today)
        } else {
            timeDate
        }
    }

    /**
     * Any one of three tests is enough: the slug is "catalog_all" in any case, the type is
     * CATALOG, or the lowercased name is in CATALOG_NAMES.
     */
    fun isCatalogTab(): Boolean {
        return slug?.lowercase() == "catalog_all" ||
                type == TabType.CATALOG ||
                RtFeedTab.CATALOG_NAMES.contains(name.lowercase())
    }

    fun isMainAllTab(): Boolean {
        return (slug?.lowercase() == "main")
    }

    fun isCreateTab(): Boolean {
        return RtFeedTab.TAB_CREATE_NAMES.contains(name.lowercase())
    }

    fun isProfileTab(): Boolean {
        return RtFeedTab.TAB_PROFILE_NAMES.contains(name.lowercase())
    }

    fun isVideoTab(): Boolean {
        return RtFeedTab.TAB_CHANNEL_VIDEOS_NAMES.contains(name.lowercase())
    }

    /**
     * The client constant is compared exactly and case-sensitively, unlike the lowercased lookup.
     */
    fun isPlaylistTab(): Boolean {
        return RtFeedTab.TAB_CHANNEL_PLAYLIST_NAMES.contains(name.lowercase())
                || name == PLAYLIST_CLIENT_TAB_NAME_ID
    }

    fun isBubbleTab(): Boolean {
        // A null slug gives false.
        return slug?.lowercase()?.let { RtFeedTab.TAB_BUBBLE_SLUGS.contains(it) } ?: false
    }

    fun isInfoTab(): Boolean {
        return RtFeedTab.TAB_CHANNEL_INFO_NAMES.contains(name.lowercase())
    }

    fun isShortsTab(): Boolean {
        return RtFeedTab.TAB_SHORTS_NAMES.contains(name.lowercase())
    }

    fun isWatchHistoryTab(): Boolean {
        return RtFeedTab.TAB_WATCH_HISTORY_NAMES.contains(name.lowercase())
    }

    fun isAnySubscriptionTab(): Boolean {
        return type == TabType.SUBSCRIPTIONS
    }

    /**
     * This is declared in the class body, so copy, toString and componentN leave it out.
     */
    val mainSlugForSend = "/"

    companion object {
        /**
         * Since equality uses only uniqueId, this equals every tab whose uniqueId is 0.
         */
        val DEFAULT = Tab("", 0)

        const val PLAYLIST_CLIENT_TAB_NAME_ID = "client_playlist_tab_id"
        const val CHILD_WATCH_HISTORY_TAB_NAME_ID = "child_watch_history_tab_id"
        const val PARENT_WATCH_HISTORY_TAB_NAME_ID = "parent_watch_history_tab_id"
    }

    enum class TabType(val tabTypeName: String) {
        @SerializedName("default")
        DEFAULT(tabTypeName = "default"),

        @SerializedName("alter")
        ALTER(tabTypeName = "alter"),

        @SerializedName("schedule")
        SCHEDULE(tabTypeName = "schedule"),

        @SerializedName("search")
        SEARCH(tabTypeName = "search"),

        @SerializedName("catalog")
        CATALOG(tabTypeName = "catalog"),

        @SerializedName("subscriptions")
        SUBSCRIPTIONS(tabTypeName = "subscriptions"),

        @SerializedName("own")
        OWN(tabTypeName = "own");
    }

}
