/*
 * Loads a terms document over HTTP and exposes its progress as a TermsViewState held in a state
 * flow. A request on the IO scope first marks the state as loading, then reads a JSON body, turns
 * its "content" HTML into styled text and marks it loaded; a non-200 code or any exception goes to
 * setErrorState instead. Each state change copies the current viewState, so fields it does not
 * name carry over. Logger callbacks use title and link, which must be set before onResume, the
 * success path or setErrorState runs.
 */
package ru.renritec.rupassauth.screen.terms.core

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.renritec.multiplatform.core.utils.coroutines.emitInScope
import ru.renritec.rupassauth.screen.terms.api.TermsScreenLogger

/**
 * As a DefaultLifecycleObserver it reports a screen view through onResume each time an owner it
 * observes resumes.
 */
internal open class TermsViewModel : ViewModel(), DefaultLifecycleObserver {

    // Own scope for network requests, cancelled in onCleared
    private val scope = CoroutineScope(Dispatchers.IO)

    private val _viewStateFlow: MutableStateFlow<TermsViewState> = MutableStateFlow(TermsViewState())

    private var screenLogger: TermsScreenLogger? = null

    /**
     * Заголовок запрошенного контента
     */
    private lateinit var title: String

    /**
     * Ссылка на запрошенный контент
     */
    private lateinit var link: String

    /**
     * Расшифровка ссылки из [link]
     */
    private lateinit var url: URL

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        screenLogger?.onTermsScreenShowed(title, link)
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    fun setViewState(value: TermsViewState) {
        _viewStateFlow.emitInScope(viewModelScope, value)
    }

    val viewState: TermsViewState
        get() = _viewStateFlow.value

    open fun setErrorState(exception: Exception? = null) {
        setViewState(
            viewState.copy(
                isLoading = false,
                isError = true,
            )
        )
        // Passes title as the screenName argument; this event fires on every error, whether from a
        // bad status code or an exception.
        screenLogger?.onTermsScreenReloadLinkClicked(title, link)
    }

    /**
     * Запрос контента по [url]
     */
    private fun requestUrlContent() {
        scope.launch {
            setViewState(
                viewState.copy(
                    isLoading = true,
                    isLoaded = false,
                    isError = false,
                )
            )

            // The responseCode read below sends the request and blocks, which is why this runs on
            // Dispatchers.IO.
            val connection = url.openConnection() as HttpURLConnection
            try {
                // Only 200 counts as success; a 204 or 404, for example, reaches setErrorState
                // with no exception.
                when (connection.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val inStream = BufferedInputStream(connection.inputStream)
                        val inStreamReader = inStream.bufferedReader()
                        // use closes the reader and the stream under it even if reading fails; a
                        // body with no string "content" key makes getString throw, which lands in
                        // the catch.
                        val content = inStreamReader.use {
                            it.readText()
                        }.let { valueJson ->
                            JSONObject(valueJson).getString("content")
                        }.let { valueHtml ->
                            val span = Html.fromHtml(valueHtml, Html.FROM_HTML_MODE_COMPACT)
                            val spannableString: Spannable = SpannableString(span)
                            // Covers the whole text with one transparent background span: for a
                            // 120-character result it spans 0 to 120, and the exclusive flags keep
                            // it from growing over text later inserted at either edge.
                            spannableString.setSpan(
                                BackgroundColorSpan(Color.TRANSPARENT),
                                0,
                                spannableString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannableString
                        }

                        setViewState(
                            viewState.copy(
                                content = content,
                                isLoading = false,
                                isLoaded = true,
                            )
                        )

                        screenLogger?.onTermsScreenLinkLoadedSucceed(title, link)
                    }
                    else -> {
                        setErrorState()
                    }
                }
            } catch (exception: Exception) {
                setErrorState(exception)
                // The error state is set first, then cancellation is rethrown so the coroutine
                // still ends as cancelled rather than swallowing it.
                if (exception is CancellationException) {
                    throw exception
                }
            } finally {
                // Runs on success, on error and on cancellation, so the connection is released on
                // every path.
                connection.disconnect()
            }
        }
    }

    companion object
}
