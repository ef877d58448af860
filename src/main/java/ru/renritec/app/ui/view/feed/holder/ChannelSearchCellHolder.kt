/*
 * Binds a channel-search feed item to a Compose screen inside a feed holder and connects its
 * keyboard, result clicks and voice search to the cell's presenter. setItem sets composition
 * content that collects two states: the presenter's view state and the speech recognizer's state.
 * While recognition is in the Recognizing state, each recomposition copies the partial result into
 * the presenter's search string. The recognizer view model and the permission launcher come lazily
 * from the enclosing fragment. If the view model or a matching presenter is missing, the content
 * returns early and draws nothing. onDetach clears the presenter's results.
 */
package ru.renritec.app.ui.view.feed.holder

import android.Manifest
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import ru.renritec.app.ui.fragment.search.channel.ChannelSearchCellPresenter
import ru.renritec.app.ui.fragment.search.channel.ChannelSearchScreen
import ru.renritec.app.ui.fragment.showcase.ShowcaseFragment
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.rutubecore.model.feeditems.tv.ChannelSearchFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.channelSearch.ChannelSearchCellView
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerScreenAction
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerScreenEvent
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerScreenViewState
import ru.renritec.speechrecognition.tv.internal.SpeechRecognizerViewModel
import ru.renritec.uikit.tv.utils.setFocusableContent
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

class ChannelSearchCellHolder(
    private val view: View
) : BaseResourceHolder(view), ChannelSearchCellView {

    /**
     * Null when the view is not inside a fragment, because findFragment throws and runCatching
     * swallows it. Recognition results go straight to the presenter's getSearchResults, and
     * isResultsInAnotherFragment = false keeps them in this cell.
     */
    private val speechRecognitionViewModel: SpeechRecognizerViewModel? by lazy {
        runCatching {
            view.findFragment<Fragment>().getViewModel<SpeechRecognizerViewModel> {
                parametersOf({ recognitionResult: String ->
                    (presenter as? ChannelSearchCellPresenter)?.getSearchResults(
                        recognitionResult
                    )
                })
            }
        }.getOrNull()
            ?.apply { isResultsInAnotherFragment = false }
    }

    /**
     * Resolved from an enclosing ShowcaseFragment and null when there is no such ancestor, since
     * findFragment throws and runCatching swallows it; in that case onStartRecognitionClick still
     * sends the start event but never requests RECORD_AUDIO.
     */
    private val requestPermissionLauncher: RequestPermissionLauncherDelegate? by lazy {
        runCatching {
            view.findFragment<ShowcaseFragment>().requestPermissionLauncher
        }.getOrNull()
    }

    override fun setItem(feedItem: ChannelSearchFeedItem) {
        // Cast once per bind; if the presenter is not a ChannelSearchCellPresenter, the state
        // lookup below yields null and the content lambda returns without drawing anything.
        val presenter = presenter as? ChannelSearchCellPresenter
        (view as ComposeView).apply {
            // With this strategy the composition is kept when the view detaches from the window
            // and is disposed only when the view tree's lifecycle owner is destroyed.
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }.setFocusableContent { focusRequester ->
            val state = presenter?.viewState?.collectAsStateWithLifecycle() ?: return@setFocusableContent
            val speechRecognizerScreenViewState =
                speechRecognitionViewModel?.viewState?.collectAsStateWithLifecycle()
                    ?: return@setFocusableContent

            // Focus requester for the keyboard block, remembered so one instance survives
            // recompositions; every path that closes the rationale dialog calls requestFocus on it
            // to put focus back on the keyboard.
            val fr = remember { FocusRequester() }

            // Keyed on Unit, so it runs once for the life of the composition: it sets the author
            // id (an empty string when the item has none), then stays suspended collecting
            // recognizer events; only ShowPermissionRationale is acted on, by opening the
            // presenter's rationale dialog.
            LaunchedEffect(Unit) {
                presenter?.setAuthorId(feedItem.authorId ?: "")

                speechRecognitionViewModel?.eventFlow?.collectLatest { event ->
                    when (event) {
                        is SpeechRecognizerScreenEvent.ShowPermissionRationale -> presenter?.showRationaleDialog()
                        else -> Unit
                    }
                }
            }

            (speechRecognizerScreenViewState.value as? SpeechRecognizerScreenViewState.Recognizing)
                ?.let { presenter?.setSearchString(it.result) }

            // Back is intercepted only while the recognizer is waiting for speech, has detected
            // its beginning or is recognizing, or while the rationale dialog is open; in every
            // other state back passes to other handlers.
            val backEnabled =
                speechRecognizerScreenViewState.value is SpeechRecognizerScreenViewState.Recognizing ||
                        speechRecognizerScreenViewState.value is SpeechRecognizerScreenViewState.SpeechWaiting ||
                        speechRecognizerScreenViewState.value is SpeechRecognizerScreenViewState.BeginningOfSpeech ||
                        state.value.isRationaleDialogOpened

            // The dialog wins: with the dialog open, one back press only closes it and refocuses
            // the keyboard; with no dialog, back sends the stop event and stops the recognition
            // service.
            BackHandler(enabled = backEnabled) {
                if (state.value.isRationaleDialogOpened) {
                    presenter?.hideRationaleDialog()
                    fr.requestFocus()
                } else {
                    presenter?.sendStopVoiceSearchEvent()
                    speechRecognitionViewModel?.dispatchAction(SpeechRecognizerScreenAction.StopRecognitionService)
                }
            }

            // Passes the recognizer view model to the screen and routes its callbacks to the
            // presenter; the settings button on the rationale dialog closes the dialog, sends
            // SettingsButtonClick and returns focus to the keyboard.
            speechRecognitionViewModel?.let {
                ChannelSearchScreen(
                    modifier = Modifier.focusRequester(focusRequester),
                    viewState = state.value,
                    onKeyPress = { key, isLongPress ->
                        presenter?.onKeyPressed(key, isLongPress)
                    },
                    onRationaleSettingsClick = {
                        presenter?.hideRationaleDialog()
                        speechRecognitionViewModel?.dispatchAction(SpeechRecognizerScreenAction.SettingsButtonClick)
                        fr.requestFocus()
                    },
                    onRationaleCancelClick = {
                        presenter?.hideRationaleDialog()
                        fr.requestFocus()
                    },
                    onFeedItemClicked = { feedItem, feedsApiVideo, index ->
                        presenter?.onFeedItemClicked(
                            feedItem,
                            feedsApiVideo,
                            index
                        )
                    },
                    onNeedToShowKeyboard = { presenter?.showKeyboard() },
                    onNeedToHideKeyboard = { presenter?.hideKeyboard() },
                    speechRecognitionViewModel = it,
                    keyboardBlockFocusRequester = fr,
                    onStartRecognitionClick = {
                        presenter?.sendStartVoiceSearchEvent()
                        requestPermissionLauncher?.requestPermission(Manifest.permission.RECORD_AUDIO) {
                            // The grant result of the RECORD_AUDIO request is handed to the view
                            // model; the start event was already sent before the result is known.
                            speechRecognitionViewModel?.onSpeechRecognitionPermissionRequestResult(
                                it
                            )
                        }
                    },
                )
            } ?: return@setFocusableContent
        }
    }

    /**
     * Results are cleared each time the holder detaches, after the base detach; with a presenter
     * of another type this step does nothing.
     */
    override fun onDetach() {
        super.onDetach()
        (presenter as? ChannelSearchCellPresenter)?.clearResults()
    }
}
