/*
 * Contract for reporting a named error with an optional message and throwable.
 */
package ru.renritec.analytics.old.core.platforms

interface IReportErrorPlatform {
    fun reportError(name: String, message: String?, throwable: Throwable?)
}
