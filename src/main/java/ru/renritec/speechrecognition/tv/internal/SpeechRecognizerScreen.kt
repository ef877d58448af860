/*
 * Contract of the voice search screen: the view states it renders, the events it reacts to and the
 * actions it sends. Each set is sealed, so a when over it needs no else branch.
 */
package ru.renritec.speechrecognition.tv.internal

sealed interface SpeechRecognizerScreenViewState {
    /**
     * lastSearchQuery: the last final result, empty before any.
     */
    class ReadyToRecognition(val lastSearchQuery: String = "") : SpeechRecognizerScreenViewState
    data object SpeechWaiting : SpeechRecognizerScreenViewState
    data object BeginningOfSpeech : SpeechRecognizerScreenViewState
    /**
     * Recognizing and ReadyToRecognition are plain classes, not data classes, so two instances
     * with the same text are never equal.
     */
    class Recognizing(val result: String) : SpeechRecognizerScreenViewState
}

sealed interface SpeechRecognizerScreenEvent {
    data object ShowPermissionRationale : SpeechRecognizerScreenEvent
    /**
     * The error arrives as its name string, not as a typed value.
     */
    class OnErrorShown(val errorName: String) : SpeechRecognizerScreenEvent
}

sealed interface SpeechRecognizerScreenAction {
    /**
     * The constructor argument is copied into isGranted, the class's only readable property.
     */
    class RecordPermissionStatusChange(audioPermissionGranted: Boolean) : SpeechRecognizerScreenAction {
        val isGranted = audioPermissionGranted
    }
    data object RecognizeButtonClick : SpeechRecognizerScreenAction
    data object SettingsButtonClick : SpeechRecognizerScreenAction
    data object StopRecognitionService : SpeechRecognizerScreenAction
}
