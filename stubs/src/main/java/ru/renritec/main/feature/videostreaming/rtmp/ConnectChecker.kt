// Stands in for the streaming library's RTMP connection callbacks, which no registry serves.
package ru.renritec.main.feature.videostreaming.rtmp

interface ConnectChecker {
    fun onAuthError()
    fun onAuthSuccess()
    fun onConnectionFailed(reason: String)
    fun onConnectionStarted(url: String)
    fun onConnectionSuccess()
    fun onDisconnect()
    fun onNewBitrate(bitrate: Long)
}
