package ru.renritec.tv.feature.legacyplayer.helper

import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

/**
 * The player's state is changed on the main thread only.
 */
internal fun checkForModification() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        throw ConcurrentModificationException("The player is used off the main thread")
    }
}

/**
 * Runs [action] on the main thread every [periodMs] until the result is disposed.
 */
internal fun initRepeater(periodMs: Long, action: () -> Unit): Disposable =
    Observable.interval(periodMs, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ action() }, { it.printStackTrace() })

/**
 * The time left, [millis], as "H:MM:SS".
 */
fun formatTillDate(millis: Long): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
    return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}

@Suppress("DEPRECATION")
fun getScreenDiagonalInches(windowManager: WindowManager): Float {
    val metrics = DisplayMetrics()
    windowManager.defaultDisplay.getRealMetrics(metrics)
    val width = metrics.widthPixels / metrics.xdpi
    val height = metrics.heightPixels / metrics.ydpi
    return sqrt(width * width + height * height)
}
