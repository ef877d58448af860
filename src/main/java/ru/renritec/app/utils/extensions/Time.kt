package ru.renritec.app.utils.extensions

import java.util.concurrent.TimeUnit

fun Long.millisToSec(): Long = TimeUnit.MILLISECONDS.toSeconds(this)

/**
 * Hours, minutes and seconds as two-digit strings, e.g. 3723000 gives ("01", "02", "03").
 */
fun Long.millisToHourMinSec(): Triple<String, String, String> {
    val sec = millisToSec()
    return Triple("%02d".format(sec / 3600), "%02d".format(sec / 60 % 60), "%02d".format(sec % 60))
}
