/*
 * Holds three state flows of nullable string lists, each starting as null, and exposes each one
 * mutably under a public name. Any code holding this view model can therefore replace the debug
 * lists.
 */
package ru.renritec.adsdk.sdk.internal.adsdk

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.adsdk.api.debug.AdSdkDebugApi

internal class AdSdkDebugViewModel : AdSdkDebugApi {
    private val adStateInfoDebug = MutableStateFlow<List<String?>?>(null)
    private val adLoadInfoDebug = MutableStateFlow<List<String?>?>(null)
    private val adGroupInfoDebug = MutableStateFlow<List<String?>?>(null)
    val adDebugStateFlow: MutableStateFlow<List<String?>?> = adStateInfoDebug
    val adDebugLoadInfoFlow: MutableStateFlow<List<String?>?> = adLoadInfoDebug
    val adDebugGroupInfoFlow: MutableStateFlow<List<String?>?> = adGroupInfoDebug
}
