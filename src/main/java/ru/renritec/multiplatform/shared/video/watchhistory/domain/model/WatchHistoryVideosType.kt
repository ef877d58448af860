/*
 * Video kinds for watch history; ALL carries no type name.
 */
package ru.renritec.multiplatform.shared.video.watchhistory.domain.model

/**
 * Тип Videos
 */
enum class WatchHistoryVideosType(val typeName: String?) {
    VIDEO("video"),
    SHORTS("shorts"),
    ALL(null)
}
