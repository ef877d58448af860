/*
 * Reports tracking events for one ad break at a time. startTracking replaces any earlier per-break
 * EventTracker, and the position, click, expand and collapse calls reach it only while one exists.
 * The inner EventTracker holds back impression and start until the first valid position update,
 * then starts audio, play/pause and position sub-trackers whose callbacks map to named events.
 * Names are looked up in the break's events map and sent through AdEventRepository, while failure
 * reasons send VAST error codes through AdErrorRepository. stopTracking ends a break: it reports
 * the reason, releases the sub-trackers and clears the current tracker.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent

import android.content.Context

import androidx.media3.common.Player

import ru.renritec.adsdk.sdk.internal.common.clazz.collections.MultiStringKeyHashMap
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.aderror.repository.AdErrorRepository
import ru.renritec.adsdk.sdk.internal.core.adevent.repository.AdEventRepository
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent.internal.AudioTracker
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent.internal.PlayPauseTracker
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent.internal.PositionTracker
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.analytics.AdGroupAnalyticsHolder

internal class AdBreakEventTrackerImpl(
    parentLogTag: String,
    private val analyticsHolder: AdGroupAnalyticsHolder,
    private val player: Player,
    private val application: Context,
    private val eventTracker: AdEventRepository,
    private val errorTracker: AdErrorRepository,
) {

    private val selfTag = "$parentLogTag AdBreakEventTracker"
    /**
     * Holds the break index while a break is tracked (set in startTracking, reset in
     * stopTracking); the inner EventTracker logs with this current value.
     */
    private var tag = selfTag

    /**
     * At most one break is tracked at a time; while this is null, the forwarded player calls do
     * nothing.
     */
    private var tracker: EventTracker? = null

    fun startTracking(adBreakIndex: AdBreakIndex, events: MultiStringKeyHashMap<String>, errors: HashSet<String>) {
        tag = "$selfTag adBreak[$adBreakIndex]"
        // Only releases the previous tracker's audio and play/pause sub-trackers; no end event is
        // reported for a break that is replaced this way.
        tracker?.release()
        tracker = EventTracker(
            adBreakIndex = adBreakIndex,
            events = events,
            errors = errors,
            application = application
        ).apply {
            startTracking()
        }
    }

    /**
     * Invalid values are dropped before they reach the tracker, so a position of -1 or a duration
     * of 0 can neither trigger the first-frame impression nor reach the quartile logic.
     */
    fun onAdPositionChanged(position: Long, duration: Long) {
        // если что-то пошло не так с воспроизведением и мы не получаем корректных параметров
        // то просто пропускаем трекинг
        if (position < 0 || duration <= 0) return

        tracker?.onAdPositionChanged(position, duration)
    }

    fun onAdClicked() {
        tracker?.trackAdClick()
    }

    /**
     * After the reason is reported the tracker is dropped, so later clicks or position updates are
     * ignored until the next startTracking.
     */
    fun stopTracking(reason: Int) {
        tracker?.stopTracking(reason)
        tracker = null
        tag = selfTag
    }

    fun onPlayerExpanded() {
        tracker?.trackPlayerExpanded()
    }

    fun onPlayerCollapsed() {
        tracker?.trackPlayerCollapsed()
    }

    /**
     * Inner class, so it uses the outer player, analyticsHolder, repositories and current tag
     * directly.
     */
    private inner class EventTracker(
        private val adBreakIndex: AdBreakIndex,
        private val events: MultiStringKeyHashMap<String>,
        private val errors: HashSet<String>,
        application: Context
    ) {

        /**
         * Each break gets a new EventTracker, so this flag starts false again for every break.
         */
        private var isFirstAdFrameShown: Boolean = false

        private val audioTracker = AudioTracker(
            player = player,
            listener = AudioListener(this),
            application = application
        )

        private val playPauseTracker = PlayPauseTracker(
            player = player,
            listener = PlayPauseListener(this)
        )

        private val positionTracker = PositionTracker(
            listener = PositionListener(this)
        )

        fun startTracking() {
            Logger.d(tag) {
                "начинаем трекать"
            }
            // сейчас не стартуем трекинг сразу
            // ждем первого кадра от плеера
        }

        /**
         * On the first call it records the shown break, sends Impression and then start, and
         * starts the sub-trackers, passing duration to the position tracker. Every call, the first
         * included, then forwards the position: with duration 1000, calls at 0 and 250 send start
         * once and feed both positions to the quartile tracker.
         */
        fun onAdPositionChanged(position: Long, duration: Long) {
            // нам нужно стартовать трекинг только после первого полученного кадра
            if (!isFirstAdFrameShown) {
                isFirstAdFrameShown = true

                // начало показа
                analyticsHolder.onAdBreakShown(adBreakIndex.value)

                trackEvents(
                    "Impression"
                )

                trackEvents(
                    "start"
                )

                // стартуем трекеры
                audioTracker.startTracking()
                playPauseTracker.startTracking()
                positionTracker.startTracking(duration)
            }

            positionTracker.onAdPositionChanged(position)
        }

        fun trackAdClick() {
            trackEvents("ClickTracking")
        }

        fun trackPlayerExpanded() {
            trackEvents("playerExpand")
        }

        fun trackPlayerCollapsed() {
            trackEvents("playerCollapse")
        }

        /**
         * Reasons 0, 1 and 4 send complete, skip and close; 2 and 3 send VAST error codes instead;
         * any other value sends nothing.
         */
        fun stopTracking(reason: Int) {
            when (reason) {
                0 -> {
                    Logger.d(tag) {
                        "закончили трекать:  проиграно полностью"
                    }
                    trackEvents("complete")
                }

                1 -> {
                    Logger.d(tag) {
                        "закончили трекать:  скип"
                    }
                    trackEvents("skip")
                }

                2 -> {
                    Logger.d(tag) {
                        "закончили трекать:  ошибка воспроизведения"
                    }
                    // код ошибки VAST
                    trackErrors(405)
                }

                3 -> {
                    Logger.d(tag) {
                        "закончили трекать:  таймаут воспроизведения"
                    }
                    // код ошибки VAST
                    trackErrors(402)
                }

                4 -> {
                    Logger.d(tag) {
                        "закончили трекать:  видео прервано"
                    }
                    trackEvents("close")
                }

                else -> {
                    // трекать ивенты не надо, просто освобождаем ресурсы
                }
            }

            // Runs for every reason, unknown ones included, so the sub-trackers are stopped
            // however the break ends.
            release()
        }

        /**
         * Stops only the audio and play/pause trackers; the outer startTracking also calls this
         * directly when it replaces a tracker.
         */
        fun release() {
            audioTracker.stopTracking()
            playPauseTracker.stopTracking()
        }

        private fun trackEvents(eventName: String) {
            // The event name is the lookup key for the break's events map, and the same name goes
            // to the repository with the looked-up values.
            val eventValues = events.get(eventName)

            eventTracker.trackEvents(eventValues, eventName)
        }

        private fun trackErrors(errorCode: Int) {
            // Sends the break's full error set together with a single code.
            errorTracker.trackErrors(errors, errorCode)
        }

        /**
         * Each listener holds an explicit reference to its EventTracker, so callbacks send events
         * for the break they were created for.
         */
        private inner class AudioListener(private val tracker: EventTracker) : AudioTracker.Listener {
            override fun onMute() = tracker.trackEvents("mute")

            override fun onUnmute() = tracker.trackEvents("unmute")
        }

        private inner class PlayPauseListener(private val tracker: EventTracker) : PlayPauseTracker.Listener {
            override fun onPause() = tracker.trackEvents("pause")

            override fun onResume() = tracker.trackEvents("resume")
        }

        private inner class PositionListener(private val tracker: EventTracker) : PositionTracker.Listener {
            override fun onFirstQuartile() = tracker.trackEvents("firstQuartile")

            override fun onMidpoint() = tracker.trackEvents("midpoint")

            override fun onThirdQuartile() = tracker.trackEvents("thirdQuartile")
        }
    }
}
