/*
 * Settings the host app supplies to sign-in; userAgent may be null, so readers must handle its
 * absence.
 */
package ru.renritec.rupassauth.api

interface RuPassAuthSettings {
    val userAgent: String?
}
