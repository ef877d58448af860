/*
 * Forwards string and plural lookups to the Context given to create.
 */
package ru.renritec.core

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Android strings for code that holds no Context.
 */
interface ResourcesProvider {
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String

    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String

    companion object {
        fun create(context: Context): ResourcesProvider = object : ResourcesProvider {
            // With no arguments the plain overload is used, so a literal "%" in the resource
            // reaches the caller as written instead of being read as a format specifier.
            override fun getString(resId: Int, vararg formatArgs: Any): String =
                if (formatArgs.isEmpty()) context.getString(resId) else context.getString(resId, *formatArgs)

            override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String =
                if (formatArgs.isEmpty()) {
                    // The quantity only picks the plural form. It is not inserted into the text
                    // unless it is also passed in formatArgs.
                    context.resources.getQuantityString(id, quantity)
                } else {
                    context.resources.getQuantityString(id, quantity, *formatArgs)
                }
        }
    }
}
