/*
 * Sealed key contract that gives each key its shown text; implementations must stay in this
 * package and module.
 */
package ru.renritec.uikit.tv.keyboard.domain

sealed interface Key {

    val text: String
}
