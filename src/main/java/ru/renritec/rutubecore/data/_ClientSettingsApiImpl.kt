/*
 * Declares a class with one suspending loadSettings call that ends by throwing.
 */
package ru.renritec.rutubecore.data

class _ClientSettingsApiImpl {
    suspend fun loadSettings() {
        throw NullPointerException()
    }
}
