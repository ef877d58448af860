/*
 * Serializable editor inputs: screen title, length limit, starting text and a Serializable request
 * id.
 */
package ru.renritec.videouploader.videoinfoeditor.api

import java.io.Serializable

data class TextEditorArgs(
    val screenTitle: String,
    val maxTextLength: Int,
    val textForEdit: String,
    val resultRequestId: Serializable
) : Serializable
