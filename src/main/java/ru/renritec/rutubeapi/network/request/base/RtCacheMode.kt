/*
 * Two cache modes with nothing in between: NONE or FULL.
 */
package ru.renritec.rutubeapi.network.request.base

enum class RtCacheMode {
    NONE,
    FULL,
}
