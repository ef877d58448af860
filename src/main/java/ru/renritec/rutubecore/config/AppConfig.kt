/*
 * Declares three string settings and a query for whether analytics is enabled.
 */
package ru.renritec.rutubecore.config

interface AppConfig {
    val host: String
    val feedPlatrorm: String
    val appType: String

    fun analyticsEnabled(): Boolean
}
