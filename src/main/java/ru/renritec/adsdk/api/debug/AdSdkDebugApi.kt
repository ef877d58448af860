/*
 * Public debug API with no members; the debug view model implements it.
 */
package ru.renritec.adsdk.api.debug

interface AdSdkDebugApi {

}
