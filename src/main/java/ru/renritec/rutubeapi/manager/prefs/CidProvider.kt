/*
 * Supplies the cid as a non-null string on each call.
 */
package ru.renritec.rutubeapi.manager.prefs

interface CidProvider {
    fun provideCid(): String
}
