package ru.renritec.app.utils.extensions

import ru.renritec.app.utils.getDateTime

/**
 * The server date ("yyyy-MM-dd'T'HH:mm:ss") in milliseconds, or null when it can't be read.
 */
fun String.getDateInMillis(): Long? = getDateTime(this)
