/*
 * Declares the URL path list and withParams flag that every deeplink destination exposes.
 */
package ru.renritec.rutubecore.manager.deeplink

interface BaseDeeplinkDestination {
    val deeplinkPaths: List<String>
    val withParams: Boolean


}
