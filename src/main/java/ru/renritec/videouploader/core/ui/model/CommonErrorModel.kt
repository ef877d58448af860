/*
 * Describes an error to show, with optional title and message and a quit flag that defaults to
 * false.
 */
package ru.renritec.videouploader.core.ui.model

data class CommonErrorModel(
    val title: String? = null,
    val message: String? = null,
    val quit: Boolean = false
)
