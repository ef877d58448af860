package ru.renritec.rutubecore.manager.push

import android.content.Context

/** Sends the device's push token to the backend. */
interface PushManager {
    val context: Context

    suspend fun sendToken()
}
