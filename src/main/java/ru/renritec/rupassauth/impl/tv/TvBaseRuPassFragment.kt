/*
 * Fragment base that keeps the start destination, source title and analytics name in its arguments
 * Bundle and reads the last two back through properties.
 */
package ru.renritec.rupassauth.impl.tv

import android.os.Bundle
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.impl.core.BaseRuPassFragment

open class TvBaseRuPassFragment : BaseRuPassFragment() {

    val sourceTitle: String?
        get() = arguments?.getString("source_title_arg")

    val sourceAnalyticsName: String?
        get() = arguments?.getString("source_analytics_arg")

    /**
     * Each call replaces the whole arguments Bundle; the destination is stored by its enum name,
     * and null title or analytics values are stored as null.
     */
    fun setArgs(
        startDestination: StartDestination,
        sourceTitle: String?,
        sourceAnalyticsName: String?
    ) {
        arguments = Bundle().apply {
            putString("start_destination_arg", startDestination.name)
            putString("source_title_arg", sourceTitle)
            putString("source_analytics_arg", sourceAnalyticsName)
        }
    }

    companion object Companion
}
