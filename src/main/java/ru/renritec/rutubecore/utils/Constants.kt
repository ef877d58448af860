/*
 * Holds a list of URL path prefixes and a two-value debug mode enum.
 */
package ru.renritec.rutubecore.utils

class Constants {

    companion object {
        val IGNORED_URL_PATH_PREFIXES = listOf("list", "tnt-premier", "dom2")
        enum class UseExtraDebugStates {
            DISABLED, SIMPLE
        }
    }
}
