/*
 * Supplies an app metric id string; the return type is non-null.
 */
package ru.renritec.rutubeapi.manager.prefs

interface AppMetricIdProvider {
    fun provideAppMetricId(): String
}
