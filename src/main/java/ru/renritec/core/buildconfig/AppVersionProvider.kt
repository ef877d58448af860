package ru.renritec.core.buildconfig

/**
 * Gives the app's version name, e.g. "1.2.3".
 */
fun interface AppVersionProvider {
    operator fun invoke(): String
}
