/*
 * Reports whether the device has a microphone. On API 28 and later it asks AudioManager for its
 * microphone list; on older releases it checks the input devices for a few microphone-like types.
 */
package ru.renritec.speechrecognition.tv.utils

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.SparseBooleanArray

internal fun Context.isMicrophonesExists(): Boolean {
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // Any type not put here reads as false from the SparseBooleanArray. The filter therefore keeps
    // only wired headset, Bluetooth SCO and built-in mic inputs, plus USB headset inputs on API 26
    // and later.
    val microphoneTypes = SparseBooleanArray().apply {
        put(AudioDeviceInfo.TYPE_WIRED_HEADSET, true)
        put(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, true)
        put(AudioDeviceInfo.TYPE_BUILTIN_MIC, true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            put(AudioDeviceInfo.TYPE_USB_HEADSET, true)
        }
    }

    val microphoneDevices =
        audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS).filter {
            microphoneTypes[it.type]
        }

    // The type-filtered device list decides the result only below API 28.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        audioManager.microphones.isNotEmpty()
    } else {
        microphoneDevices.isNotEmpty()
    }
}
