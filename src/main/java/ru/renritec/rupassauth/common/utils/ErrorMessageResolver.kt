package ru.renritec.rupassauth.common.utils

/**
 * Gives the text to show for a failed sign-in step.
 */
interface ErrorMessageResolver {
    fun resolve(error: Throwable): String
}
