/*
 * Source of the optional AppMetrica device id; null leaves that header out.
 */
package ru.renritec.rupassauth.network.interceptors

interface RuPassAppMetricIdProvider {
    fun provideAppMetricId(): String?
}
