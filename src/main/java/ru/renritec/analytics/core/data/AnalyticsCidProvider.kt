/*
 * Supplies a cid string for analytics; the return type allows no null.
 */
package ru.renritec.analytics.core.data

interface AnalyticsCidProvider {
    fun getCid(): String
}
