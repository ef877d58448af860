/*
 * Logging front end that builds a tag from an optional tag object and writes through Log.println
 * at the chosen priority. The String overloads, the long-named aliases and Child all funnel into
 * the same private log. log calls the message lambda on every call, because no priority check
 * comes before Log.println.
 */
package ru.renritec.adsdk.sdk.internal.common.log

import android.util.Log

/**
 * Логгер SDK: тег — строка или объект (берётся имя его класса).
 */
internal object Logger {
    private const val SDK_TAG = "AdSdk"

    fun v(tag: Any? = null, message: () -> String) = log(Log.VERBOSE, tag, message)
    fun d(tag: Any? = null, message: () -> String) = log(Log.DEBUG, tag, message)
    fun i(tag: Any? = null, message: () -> String) = log(Log.INFO, tag, message)
    fun w(tag: Any? = null, message: () -> String) = log(Log.WARN, tag, message)
    fun e(tag: Any? = null, message: () -> String) = log(Log.ERROR, tag, message)

    fun d(message: String) = log(Log.DEBUG, null) { message }
    fun i(message: String) = log(Log.INFO, null) { message }
    fun w(message: String) = log(Log.WARN, null) { message }
    fun e(message: String) = log(Log.ERROR, null) { message }

    fun trace(tag: Any?, message: () -> String) = v(tag, message)
    fun debug(tag: Any?, message: () -> String) = d(tag, message)
    fun warning(tag: Any?, message: () -> String) = w(tag, message)
    fun debug(tag: Any?, message: String) = d(tag) { message }
    fun error(tag: Any?, message: String) = e(tag) { message }

    /**
     * Child fixes a tag once, so repeated calls from one owner share it without passing it each
     * time.
     */
    fun childTag(tag: Any?): Child = Child(tag)

    class Child(private val tag: Any?) {
        fun d(message: () -> String) = Logger.d(tag, message)
        fun i(message: () -> String) = Logger.i(tag, message)
        fun w(message: () -> String) = Logger.w(tag, message)
        fun e(message: () -> String) = Logger.e(tag, message)
    }

    private fun log(priority: Int, tag: Any?, message: () -> String) {
        // Tag examples: null gives AdSdk, the string player gives AdSdk/player, and an instance of
        // a class Foo gives AdSdk/Foo.
        val name = when (tag) {
            null -> SDK_TAG
            is String -> "$SDK_TAG/$tag"
            else -> "$SDK_TAG/${tag::class.java.simpleName}"
        }
        Log.println(priority, name, message())
    }
}
