/*
 * Inline value class around the array of ad groups, adding only a compact toString.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.model

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.collections.ImmutableArray

/**
 * Список рекламных пауз
 */
@JvmInline
public value class AdvertItemPlaylist(public val value: ImmutableArray<AdvertItemAdGroup>) {

    /**
     * A playlist of two groups prints AdvertItemPlaylist(2) followed by each start and its block
     * count in parentheses.
     */
    override fun toString(): String =
        value
            .map { "${it.start}(${it.adBreaksOrdered.size})" }
            .let { str -> "AdvertItemPlaylist(${value.size}): $str" }
}
