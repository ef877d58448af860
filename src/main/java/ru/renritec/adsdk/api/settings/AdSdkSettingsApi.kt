/*
 * Public settings API with no members; the settings view model implements it.
 */
package ru.renritec.adsdk.api.settings

interface AdSdkSettingsApi {

}
