/*
 * Supplies the install UUID as a non-null string when asked.
 */
package ru.renritec.rutubeapi.manager.prefs

interface IInstallUUIDProvider {
    fun provideInstallUUID(): String
}
