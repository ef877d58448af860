package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.pinned

/** A channel's pinned video comes with this origin_type. */
fun isVideoPinned(originType: String): Boolean = originType == "pinned"
