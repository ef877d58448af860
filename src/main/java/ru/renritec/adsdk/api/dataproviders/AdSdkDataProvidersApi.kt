/*
 * Public data providers API with no members; its view model adds internal initialization.
 */
package ru.renritec.adsdk.api.dataproviders

interface AdSdkDataProvidersApi {
}
