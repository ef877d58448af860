/*
 * Formats milliseconds or seconds as MM:SS, or as H:MM:SS from one hour up; negative input gives
 * 00:00.
 */
package ru.renritec.app.ui.view

fun Long.millsToTime(): String {
    return this.toInt().millsToTime()
}

fun Int.millsToTime(): String {
    if (this < 0) return "00:00"
    // 1,501 ms rounds to 2 s, while exactly 1,500 ms stays 1 s.
    val sec = this / 1000 + if (this % 1000 > 500) 1 else 0

    return sec.secToTime()
}

fun Int.secToTime(): String {
    if (this < 0) return "00:00"
    val hours = this / 3600
    val minutes: Int = this / 60 % 60
    val seconds: Int = this % 60

    return String.format(
        if (hours > 0) "$hours:%02d:%02d" else "%02d:%02d",
        minutes,
        seconds
    )
}
