/*
 * One form field's text and whether it shows an error.
 */
package ru.renritec.feedbackform.common.presentation.viewmodel

data class TextFieldState(
    val input: String = "",
    val isError: Boolean = false,
)
