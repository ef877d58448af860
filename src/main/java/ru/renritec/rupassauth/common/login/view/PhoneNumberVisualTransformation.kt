/*
 * Shows text that isMaybeRussianPhoneNumber accepts with separators inserted at fixed positions,
 * and any other text unchanged. filter picks the path, reformat builds the shown string, and
 * PhoneNumberOffsetMapping converts cursor positions between the two.
 */
package ru.renritec.rupassauth.common.login.view

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import ru.renritec.rupassauth.common.utils.isMaybeRussianPhoneNumber

class PhoneNumberVisualTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        return if (text.text.isMaybeRussianPhoneNumber()) {
            TransformedText(
                reformat(text),
                PhoneNumberOffsetMapping()
            )
        } else {
            TransformedText(
                text,
                OffsetMapping.Identity
            )
        }
    }

    /**
     * Inserts " (" before index 2, ") " before 5 and "-" before 8 and 10, so "1234567890" becomes
     * "12 (345) 678-90". Shorter input stops early.
     */
    fun reformat(text: AnnotatedString) : AnnotatedString {
        return AnnotatedString.Builder().apply {
            for (i in text.indices) {
                when (i) {
                    2 -> append(" (")
                    5 -> append(") ")
                    8, 10 -> append("-")
                }
                append(text[i])
            }
        }.toAnnotatedString()
    }

    class PhoneNumberOffsetMapping : OffsetMapping {
        /**
         * Adds the separator characters that come before the offset: offset 3 becomes 5, and
         * offset 11 becomes 17.
         */
        override fun originalToTransformed(offset: Int): Int {
            return when {
                offset <= 2 -> offset
                offset <= 5 -> offset + 2
                offset <= 8 -> offset + 4
                offset <= 10 -> offset + 5
                else -> offset + 6
            }
        }

        /**
         * coerceAtMost moves positions inside a separator back to the original index before it: 3
         * maps to 2 and 8 maps to 5.
         */
        override fun transformedToOriginal(offset: Int): Int {
            return when {
                offset <= 3 -> offset.coerceAtMost(2)
                offset <= 8 -> (offset - 2).coerceAtMost(5)
                offset <= 13 -> (offset - 4).coerceAtMost(8)
                offset <= 16 -> (offset - 5).coerceAtMost(10)
                else -> offset - 6
            }
        }

    }
}
