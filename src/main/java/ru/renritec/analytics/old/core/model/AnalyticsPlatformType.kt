/*
 * Platforms known to the old analytics; YandexAppMetrica is the only constant.
 */
package ru.renritec.analytics.old.core.model

enum class AnalyticsPlatformType {
    YandexAppMetrica,
}
