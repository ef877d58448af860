/*
 * Defines the player events that feed the analytics handlers: a first load, a replay, a play/pause
 * change and an autoplay toggle. The load and replay events carry the view id and the stat options
 * that PlayerHandlersManager builds its handlers from. Their fields are mutable and are set after
 * construction. The three plain classes compare by value through hand-written equality over those
 * fields, while AutoPlay gets value equality from being a data class.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.eventsources

import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat

internal sealed class PlayerSourceEvents : SourceEvent() {

    /**
     * Событие про то, что поигралось видео в первый раз.
     *
     * @property viewId - Уникальный id просмотра
     * @property options - какие-то параметры события
     */
    class VideoLoaded : PlayerSourceEvents() {
        var viewId: String? = null
        var options: List<PlayerStat>? = null

        /**
         * Two events are equal when both viewId and options match, with null equal only to null.
         * The options lists are compared element by element.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoLoaded) return false

            if (viewId != other.viewId) return false
            if (options != other.options) return false

            return true
        }

        override fun hashCode(): Int {
            // Mixes the same two fields as equals using the multiplier 31, with a null counting as
            // 0, so equal events hash alike. Changing a field changes the hash, so an event must
            // not be changed while it sits in a hash set or map.
            var result = viewId?.hashCode() ?: 0
            result = 31 * result + (options?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "VideoLoaded(viewId=$viewId, options=$options)"
        }
    }

    /**
     * Событие про то, что видео начало проигрываться
     */
    class VideoPlayedAgain : PlayerSourceEvents() {
        var viewId: String? = null
        var options: List<PlayerStat>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoPlayedAgain) return false

            if (viewId != other.viewId) return false
            if (options != other.options) return false

            return true
        }

        override fun hashCode(): Int {
            var result = viewId?.hashCode() ?: 0
            result = 31 * result + (options?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "VideoPlayedAgain(viewId=$viewId, options=$options)"
        }
    }

    class PlayPauseChanged : PlayerSourceEvents() {
        var isPlaying: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayPauseChanged) return false

            if (isPlaying != other.isPlaying) return false

            return true
        }

        override fun hashCode(): Int {
            return isPlaying.hashCode()
        }

        override fun toString(): String {
            return "PlayPauseChanged(isPlaying=$isPlaying)"
        }
    }

    /**
     * Состояние переключения автовоспроизведения
     *
     * @property isAutoPlayEnabled признак включено/выключено
     */
    data class AutoPlay(
        val isAutoPlayEnabled: Boolean
    ) : PlayerSourceEvents()
}
