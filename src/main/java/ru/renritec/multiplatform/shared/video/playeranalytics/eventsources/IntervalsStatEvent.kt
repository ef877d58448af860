package ru.renritec.multiplatform.shared.video.playeranalytics.eventsources

internal sealed class IntervalsStatEvent : SourceEvent() {
    data object IntervalFinished : IntervalsStatEvent()

    /**
     * Plain class, so two instances are equal only by reference, unlike the data object above.
     */
    class IntervalStarted : IntervalsStatEvent()

    /**
     * The intervals' counting is paused (the video paused) or goes on.
     */
    data class IntervalsStatEnableChanged(val isPaused: Boolean) : IntervalsStatEvent()
}
