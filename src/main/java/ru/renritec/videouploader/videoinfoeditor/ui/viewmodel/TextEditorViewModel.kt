/*
 * Tracks the text editor screen's state and sends its result. onTextInputChanged updates the
 * symbol count and enables the done button only while the text differs from the one given to
 * setInitialText. onTextEditFinished dispatches a successful result with trimmed text.
 */
package ru.renritec.videouploader.videoinfoeditor.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.Serializable
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorScreenResult

internal class TextEditorViewModel(
    private val screenResultDispatcher: ScreenResultDispatcher,
) : ViewModel() {

    val enteredSymbolsCountLivaData: MutableLiveData<Int> = MutableLiveData()
    val isDoneButtonEnabled = MutableLiveData(false)

    private var initText = ""

    fun onTextEditFinished(newValue: String, resultRequestId: Serializable) {
        val result = TextEditorScreenResult(
            success = true,
            newText = newValue.trim(),
            resultRequestId = resultRequestId,
        )
        screenResultDispatcher.dispatchResult(result)
    }

    fun onTextInputChanged(text: String) {
        enteredSymbolsCountLivaData.value = text.length
        // The comparison uses untrimmed text. Adding only trailing spaces therefore enables the
        // button, even though the dispatched result would match.
        isDoneButtonEnabled.value = text != initText
    }

    fun setInitialText(text: String) {
        initText =  text
    }
}
