/*
 * Text editor outcome passed through ScreenResultDispatcher. Equality, hashing and toString cover
 * all three fields, like a data class would.
 */
package ru.renritec.videouploader.videoinfoeditor.api

import java.io.Serializable
import ru.renritec.common.navigation.ScreenResultDispatcher

class TextEditorScreenResult(
    override val success: Boolean,
    val newText: String,
    val resultRequestId: Serializable,
) : ScreenResultDispatcher.Result {

    /**
     * The identifier is just resultRequestId, so two results with the same id share an identifier
     * even when their text differs.
     */
    override val identifier: Serializable get() = resultRequestId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextEditorScreenResult) return false
        if (success != other.success) return false
        if (newText != other.newText) return false
        if (resultRequestId != other.resultRequestId) return false
        return true
    }

    /**
     * Fields are combined with multiplier 31, so results that are equal under equals also get
     * equal hashes.
     */
    override fun hashCode(): Int =
        (success.hashCode() * 31 + newText.hashCode()) * 31 + resultRequestId.hashCode()

    override fun toString(): String =
        "TextEditorScreenResult(success=$success, newText=$newText, resultRequestId=$resultRequestId)"
}
