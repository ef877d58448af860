/*
 * Public player API with no members; the player view model implements it.
 */
package ru.renritec.adsdk.api.player

interface AdSdkPlayerApi {

}
