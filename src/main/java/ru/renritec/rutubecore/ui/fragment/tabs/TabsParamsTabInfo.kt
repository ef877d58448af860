/*
 * Serializable holder for an optional tab id and tab name.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import java.io.Serializable

class TabsParamsTabInfo(val tabId: Long? = null, val tabName: String? = null) : Serializable
