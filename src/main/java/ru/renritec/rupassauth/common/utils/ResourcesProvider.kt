/*
 * Lets code outside Android views fetch formatted strings by resource id without holding a
 * Context.
 */
package ru.renritec.rupassauth.common.utils

import android.content.Context
import androidx.annotation.StringRes

interface ResourcesProvider {
    fun getString(@StringRes id: Int, vararg args: Any): String
}

internal class ResourcesProviderImpl(private val context: Context) : ResourcesProvider {
    /**
     * Forwards to Context.getString, which formats args into the string's placeholders.
     */
    override fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)
}
