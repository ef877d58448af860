/*
 * Classifies a URL by substring into a channel kind, each carrying a path suffix, a subscription
 * card path and an optional model.
 */
package ru.renritec.rutubeapi.network.utils

enum class ChannelType(val suffix: String, val subscriptionSuffix: String, val model: String?) {
    USER_CHANNEL("video/person", "subscription/card/userchannel/", "userchannel"),
    CHANNEL("channel", "subscription/card/userchannel/", null),
    TV_SHOW("metainfo/tv", "subscription/card/tv/", "tv"),
    PERSON("metainfo/person", "subscription/card/person/", "person"),
    PLAYLIST("plst", "subscription/card/tv/", null);

    companion object {
        fun getChannelType(url: String): ChannelType? {
            // Declaration order decides overlaps: a URL containing both metainfo/tv and channel
            // yields CHANNEL; no match yields null.
            return entries.firstOrNull { url.contains(it.suffix) }
        }
    }
}
