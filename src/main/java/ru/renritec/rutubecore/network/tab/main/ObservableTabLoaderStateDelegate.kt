/*
 * Keeps a tab loader's observable state in a MutableStateFlow that starts at Empty and is exposed
 * read-only. It also holds a pending request object that is attached to each Loading, Error,
 * Result or Canceled state it produces. Set the request object first with setResultRequestObject,
 * then report Loading, Error or Result. setResult clears the request object afterwards, while
 * setErrorState leaves it in place.
 */
package ru.renritec.rutubecore.network.tab.main

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Holds the observable state of a tab loader together with the request object
 * that the next state change is attached to.
 */
class ObservableTabLoaderStateDelegate {

    var requestObject: Any? = null
        private set

    private val mutableState: MutableStateFlow<ObservableTabLoader.State> =
        MutableStateFlow(value = ObservableTabLoader.State.Empty)
    val state: StateFlow<ObservableTabLoader.State> = mutableState.asStateFlow()

    fun setResultRequestObject(resultRequestObject: Any?) {
        this.requestObject = resultRequestObject
    }

    fun setResult(result: List<FeedItem>, partialResult: List<FeedItem>) {
        mutableState.value = ObservableTabLoader.State.Result(
            result = result,
            partialResult = partialResult,
            requestObject = requestObject
        )
        requestObject = null
    }

    fun setErrorState(
        exception: Exception = NewTabLoaderStateDelegateStubException()
    ) {
        mutableState.value = ObservableTabLoader.State.Error(
            exception = exception,
            requestObject = requestObject
        )
    }

    fun setLoadingState() {
        mutableState.value = ObservableTabLoader.State.Loading(
            requestObject = requestObject
        )
    }

    fun clearState() {
        // Example: with request object A set, setLoadingState followed by clearState gives
        // Canceled(A) and keeps A; a second clearState gives Empty and resets the request object
        // to null.
        mutableState.value = if (mutableState.value is ObservableTabLoader.State.Loading) {
            ObservableTabLoader.State.Canceled(requestObject = requestObject)
        } else {
            requestObject = null
            ObservableTabLoader.State.Empty
        }
    }

    class NewTabLoaderStateDelegateStubException : Exception()
}
