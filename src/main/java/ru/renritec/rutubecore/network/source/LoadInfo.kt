/*
 * Load outcome: none, empty, or an error with an optional code.
 */
package ru.renritec.rutubecore.network.source

sealed class LoadInfo {
    object None : LoadInfo()
    object Empty : LoadInfo()
    data class Error(val code: Int? = null) : LoadInfo()
}

interface ExtraLoadInfo {
    val loadInfo: LoadInfo?
}
