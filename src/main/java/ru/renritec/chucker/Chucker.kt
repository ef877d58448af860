package ru.renritec.chucker

import okhttp3.Interceptor

/**
 * Gives the HTTP inspector interceptor for a network stack, or null when inspection is off.
 */
interface Chucker {
    fun get(target: ChuckerTarget): Interceptor?
}

enum class ChuckerTarget {
    RT_NETWORK_EXECUTOR,
}
