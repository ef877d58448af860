/*
 * Helpers for a Media3 ad state that has one ad group at index 0 with five fixed slots. Reset and
 * skip build new states by chaining Media3 copy methods after clearing the group's media items.
 * Every helper that touches slots assumes that five-slot layout.
 */
package ru.renritec.adsdk.sdk.internal.common.util

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.C
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.PlayerAdGroupIndex

public val MEDIA3_UNKNOWN_TIME_MS: Long = asMs(us = C.TIME_UNSET)

public val FLEX_ROLL_AD_GROUP_INDEX: PlayerAdGroupIndex = PlayerAdGroupIndex(value = 0)

public fun PlayerAdGroupIndex.convertToPlayerIndex(adGroupType: Int): PlayerAdGroupIndex {
    // Ignores both the receiver and adGroupType and always returns group 0, the only group
    // createInitialAdvertState creates.
    return FLEX_ROLL_AD_GROUP_INDEX
}

public fun AdPlaybackState.withPlayedAdSafe(adGroupIndex: Int, adBreakIndex: Int): AdPlaybackState {
    // Only available or unavailable slots are marked played; any other state is returned
    // unchanged. An index past the group's states array throws.
    return when (getAdGroup(adGroupIndex).states[adBreakIndex]) {
        AdPlaybackState.AD_STATE_AVAILABLE,
        AdPlaybackState.AD_STATE_UNAVAILABLE -> this.withPlayedAd(adGroupIndex, adBreakIndex)
        else -> this
    }
}

/**
 * Clears the media items, resets the group, skips the slots past adGroupSize and zeroes the resume
 * position; with size 3, slots 0 to 2 are reset and slots 3 and 4 are skipped.
 */
public fun AdPlaybackState.hardResetGroup(adGroupIndex: PlayerAdGroupIndex, adGroupSize: Int): AdPlaybackState {
    val removeItems = this.removePreviousMediaItems(
        adGroupIndex = adGroupIndex,
    )

    val withResetAdGroup = removeItems.withResetAdGroup(adGroupIndex.value)

    return withResetAdGroup.trimToSize(adGroupIndex, adGroupSize).withAdResumePositionUs(0)
}

public fun AdPlaybackState.forceSkipGroup(adGroupIndex: PlayerAdGroupIndex): AdPlaybackState {
    val playerIndex = adGroupIndex.value

    val removeItems = this.removePreviousMediaItems(
        adGroupIndex = adGroupIndex,
    )

    // Reset comes before skip, so the whole group ends up skipped whatever its earlier slot states
    // were.
    val withResetAdGroup = removeItems.withResetAdGroup(playerIndex)

    val withSkippedAdGroup = withResetAdGroup.withSkippedAdGroup(playerIndex)

    return withSkippedAdGroup.withAdResumePositionUs(0)
}

public fun createInitialAdvertState(adsId: Any): AdPlaybackState {
    val adsState = AdPlaybackState(
        adsId,
        0L
    )

    // Five slots is the size that removePreviousMediaItems and trimToSize loop over.
    return adsState.withAdCount(
        FLEX_ROLL_AD_GROUP_INDEX.value,
        5
    )
}

public fun createNoAdvertState(adsId: Any): AdPlaybackState {
    val state = createInitialAdvertState(adsId)
    // Same layout with the whole group skipped, so the state carries no playable ads.
    return state.withSkippedAdGroup(FLEX_ROLL_AD_GROUP_INDEX.value)
}

public fun AdPlaybackState.debugPrint(): String {
    return buildString {
        append("AdPlaybackState(${this@debugPrint.adGroupCount})(")
        for (index in 0 until this@debugPrint.adGroupCount) {
            val adGroup = this@debugPrint.getAdGroup(index)
            append(" $index:[${adGroup.states.map { it.toString() }}]")
        }
        append(")")
    }
}

public fun AdPlaybackState.removePreviousMediaItems(adGroupIndex: PlayerAdGroupIndex): AdPlaybackState {
    val adGroup = getAdGroup(adGroupIndex.value)
    // Writes nulls into the group's array in place and returns the same receiver instead of a
    // copy; a group with fewer than five slots throws.
    for (index in 0 until 5) {
        adGroup.mediaItems[index] = null
    }
    return this
}

/**
 * An adGroupSize of 5 or more skips nothing, and 2 skips slots 2, 3 and 4.
 */
public fun AdPlaybackState.trimToSize(adGroupIndex: PlayerAdGroupIndex, adGroupSize: Int): AdPlaybackState {
    var player = this
    // Skips every ad slot from adGroupSize up to the fixed group size of 5
    for (index in adGroupSize..4) {
        player = player.withSkippedAd(adGroupIndex.value, index)
    }
    return player
}
