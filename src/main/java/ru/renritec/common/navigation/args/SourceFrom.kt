/*
 * Tags the screen a navigation started from with a sealed, serializable hierarchy, so the tag can
 * be passed in screen arguments; toString turns a tag into its lowercase simple class name.
 */
package ru.renritec.common.navigation.args

sealed class SourceFrom : java.io.Serializable {

    object Shorts : SourceFrom()

    sealed class Player: SourceFrom() {
        data class Recommendation(val isInline: Boolean): Player()
        object Playlist : Player()
        object Description : Player()
    }

    data class Channel(val tab: ChannelTab): SourceFrom() {

        enum class ChannelTab {
            MAIN, VIDEOS, PLAYLISTS, INFO
        }

        /**
         * Data classes otherwise get a generated toString that lists their properties, so this
         * override keeps Channel printing "channel" whatever the tab.
         */
        override fun toString(): String {
            return Channel::class.simpleName?.lowercase().toString()
        }
    }

    object History : SourceFrom()
    object Top : SourceFrom()
    object WatchLater : SourceFrom()
    object Streams : SourceFrom()
    object TVBroadcasts : SourceFrom()
    object Search : SourceFrom()
    object Own : SourceFrom()
    object OwnerVideos : SourceFrom()
    object Playlist : SourceFrom()
    object Notifications : SourceFrom()
    object Main : SourceFrom()
    object Subscriptions : SourceFrom()
    object Catalog : SourceFrom()
    object Profile : SourceFrom()
    data class Deeplink(val url: String, val fromPush: Boolean) : SourceFrom()
    data class Bubble(val bubbleName: String) : SourceFrom()
    class Unknown : SourceFrom()

    /**
     * Objects print their lowercase simple name, so Player.Playlist and Playlist both give
     * "playlist"; data classes other than Channel use their generated toString instead.
     */
    override fun toString(): String {
        return this::class.simpleName?.lowercase().toString()
    }
}
