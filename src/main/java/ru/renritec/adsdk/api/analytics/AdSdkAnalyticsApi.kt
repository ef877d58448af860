/*
 * Public analytics API with no members; the analytics view model implements it.
 */
package ru.renritec.adsdk.api.analytics

interface AdSdkAnalyticsApi {
}
