/*
 * Lists the player analytics triggers, each paired with the event name string sent for it.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics

/**
 * eventName differs from the constant's name in case and separators, so StatStopClose maps to
 * "statstop_close". The string to send must come from eventName, not name.
 */
internal enum class Triggers(
    val eventName: String
) {
    AdSend("adsend"),
    AdStart("adstart"),
    AdError("ad_error"),
    StatEnd("statend"),
    StatLoad("statload"),
    StatStart("statstart"),
    StatPause("statpause"),
    StatResume("statresume"),
    StatMiddle("statmiddle"),
    PlayerZoom("player_zoom"),
    StatStopClose("statstop_close"),
    StatFullscreen("statfullscreen"),
    FirstPlayerStart("first_player_start"),
    StatExitFullscreen("statexitFullscreen"),
    StatFirstQuartile("statfirstQuartile"),
    StatThirdQuartile("statthirdQuartile"),
    PauseRecommendation("pause_recomendation"),
    EndScreenNextVideo("endscreen_nextvideo"),
    PauseRecommendationClick("pause_recomendation_click"),
    EndScreenNextVideoClick("endscreen_nextvideo_click"),
    StatEvent("statevent"),
    HeartBeat("heartbeat"),
    Watchtime("watchtime"),
    StatOffline("statoffline"),
    HbIntervalsStat("hb_intervals_stat")
}
