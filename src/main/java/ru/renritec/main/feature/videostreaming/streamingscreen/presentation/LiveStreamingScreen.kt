/*
 * Builds the live-streaming screen. It gathers state from the streaming view model, the service
 * state holder, the picture-in-picture helper and a bottom sheet, derives sizes such as the
 * sheet's peek height and offset, and passes them to LiveStreamingScreenContent, whose returned
 * composable is invoked at once. A loader and two alert dialogs driven by view-state flags sit on
 * top of that content. The system bar colour follows where the sheet is heading, but it is changed
 * only when the app is not in dark theme. CameraAvailableScreen maps each VideoStreamingState to
 * either a centred message or the camera preview.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import ru.renritec.main.feature.videostreaming.runtime.VideoStreaming
import ru.renritec.main.feature.videostreaming.runtime.VideoStreamingState
import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.R
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.screen.StreamChatViewModel
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.streaming.CameraView
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.streaming.LiveStreamingPictureInPictureHelper
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.main.theme.isAppInDarkTheme
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled
import ru.renritec.uikit.view.dialog.SimpleAlertDialog
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LiveStreamingScreen(
    streamId: String,
    liveStreamingViewModel: LiveStreamingViewModel,
    stateHolder: StreamingServiceStateHolder,
    share: (String) -> Unit,
) {
    val density = LocalDensity.current
    // Without a key, viewModel returns the instance already stored for this owner, so the streamId
    // from the first creation stays in use even if a later call passes a different one.
    val streamChatViewModel: StreamChatViewModel = viewModel { StreamChatViewModel(streamId) }
    val viewState = liveStreamingViewModel.readOnlyViewStateFlow.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The sheet state is remembered with the density from first composition. skipPartiallyExpanded
    // = false lets the sheet rest at its partial (peek) height as well as expanded.
    val sheetState = remember {
        BottomSheetScaffoldState(
            bottomSheetState = SheetState(
                skipPartiallyExpanded = false,
                density = density,
            ),
            snackbarHostState = snackbarHostState,
        )
    }
    val coroutineScope = rememberCoroutineScope()
    // containerHeight stays 0.dp until onGloballyPositioned measures the Surface, so peekHeight is
    // 0 on the first frame. After layout an 800dp container gives 800 * 0.6 = 480dp.
    var containerHeight by remember { mutableStateOf(0.dp) }
    // This is passed to the content as a mutable holder rather than a plain value, so the content
    // can read it and also write to it. It starts at 0dp.
    val bottomInset = remember { mutableStateOf(0.dp) }
    val sheetOffset = remember { mutableStateOf(0.dp) }
    val peekHeight = containerHeight * 0.6f
    // requireOffset throws while the sheet has no offset yet, for example before its first layout.
    // The catch turns that into null, and the next line maps null to 0dp.
    val offset = try {
        sheetState.bottomSheetState.requireOffset()
    } catch (_: Exception) {
        null
    }
    // Written during every recomposition. Because it is a MutableState, composables that read
    // sheetOffset recompose when the sheet moves.
    sheetOffset.value = with(density) { offset?.toDp() ?: 0.toDp() }
    val holderState = stateHolder.observe().collectAsStateWithLifecycle()
    val pipState = LiveStreamingPictureInPictureHelper.observeOnPipMode().collectAsState()
    // Only the Started state of the service holder counts as started. Every other holder state
    // gives false.
    val isStarted = holderState.value is StreamingServiceStateHolder.State.Started
    // The top system-bar inset is added only when edge-to-edge handling is needed. Otherwise the
    // padding is zero.
    val extraPadding =
        if (isEdgeToEdgeNeedsToBeHandled()) {
            WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        } else 0.dp
    val appInDarkTheme = isAppInDarkTheme()
    val systemUiController = rememberSystemUiController()
    val sheetOpenStatusBarColor = MaterialTheme.extendedColors.neutral1to900
    val playerStatusBarColor = MaterialTheme.extendedColors.neutral900to1
    // Keyed on targetValue, so the effect reruns as soon as the sheet heads toward a new value,
    // not after the animation ends. Expanded picks the sheet colour, and every other target picks
    // the player colour.
    LaunchedEffect(sheetState.bottomSheetState.targetValue) {
        if (sheetState.bottomSheetState.targetValue == SheetValue.Expanded) {
            setSystemBarsColor(systemUiController, sheetOpenStatusBarColor, appInDarkTheme)
        } else {
            setSystemBarsColor(systemUiController, playerStatusBarColor, appInDarkTheme)
        }
    }
    Surface(
        modifier = Modifier
            .onGloballyPositioned {
                containerHeight = with(density) { it.size.height.toDp() }
            }
            .fillMaxSize()
            .background(MaterialTheme.extendedColors.neutral1to900)
            .appiumTag("live_streaming_surface"),
    ) {
        // LiveStreamingScreenContent returns a composable lambda, and the trailing () invokes it
        // here. Dp values are passed as raw floats through .value.
        LiveStreamingScreenContent(
            extraPadding.value,
            liveStreamingViewModel,
            sheetState,
            density,
            appInDarkTheme,
            pipState,
            bottomInset,
            isStarted,
            sheetOffset,
            holderState,
            viewState,
            coroutineScope,
            share,
            streamChatViewModel,
            peekHeight.value,
        )()
    }
    // Declared after the Surface so the loader is drawn above the content while showLoader is
    // true.
    SimpleCircularProgressIndicator(visible = viewState.value.showLoader)

    // The welcome dialog is always shown in the dark theme, with an empty message and a single
    // confirm button.
    RenritecThemeDayNight(isDarkTheme = true) {
        SimpleAlertDialog(
            visible = viewState.value.isWelcomeStreamDialogVisible,
            title = stringResource(R.string.live_streaming_start_message),
            message = "",
            confirmButtonText = stringResource(R.string.ok),
            onConfirm = HideWelcomeAlertDialogAction(liveStreamingViewModel),
        )
    }
    // This dialog uses the dark theme unless the sheet is visible and the app is light at the same
    // time. Confirming stops the stream and then sets the bars to the sheet-open colour, which
    // does nothing in dark theme.
    RenritecThemeDayNight(isDarkTheme = !sheetState.bottomSheetState.isVisible || appInDarkTheme) {
        SimpleAlertDialog(
            visible = viewState.value.isStopStreamDialogVisible,
            title = stringResource(R.string.live_streaming_close_title),
            message = stringResource(R.string.live_streaming_close_message),
            titleStyle = MaterialTheme.typography.body1.copy(
                color = RenritecColor.athensGray,
                lineHeight = 20.sp,
            ),
            messageStyle = MaterialTheme.typography.body2.copy(
                color = RenritecColor.athensGray,
                lineHeight = 18.sp,
            ),
            backgroundColor = RenritecColor.ebonyClay3,
            dismissButtonText = stringResource(R.string.live_streaming_cancel),
            confirmButtonText = stringResource(R.string.live_streaming_done),
            onDismiss = liveStreamingViewModel::hideStopAlertDialog,
            onConfirm = {
                liveStreamingViewModel.stopStream()
                setSystemBarsColor(systemUiController, sheetOpenStatusBarColor, appInDarkTheme)
            },
        )
    }
}

/**
 * In dark theme the bars are left exactly as they are. Only a light theme applies the given colour
 * to both status and navigation bars.
 */
private fun setSystemBarsColor(systemUiController: SystemUiController, color: Color, isAppInDarkTheme: Boolean) {
    if (!isAppInDarkTheme) {
        systemUiController.setSystemBarsColor(
            color = color,
        )
    }
}

@Composable
internal fun FullScreenMessage(modifier: Modifier, text: String) {
    // Centres the text on both axes inside whatever area the caller's modifier gives it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text,
            color = RenritecColor.white,
            textAlign = TextAlign.Center,
            modifier = Modifier.appiumTag("live_streaming_message"),
        )
    }
}

@Composable
internal fun CameraAvailableScreen(
    modifier: Modifier,
    liveStreamingViewModel: LiveStreamingViewModel,
    videoStreaming: VideoStreaming,
) {
    // The by delegate recomposes this screen each time the streaming state emits a new value.
    val state by videoStreaming.observe().collectAsState()
    // Exhaustive over the streaming states: three of them show a message, while Available and any
    // Streaming state show the camera preview.
    when (state) {
        VideoStreamingState.NotAvailable -> {
            FullScreenMessage(
                modifier = modifier,
                text = stringResource(R.string.live_streaming_not_available)
            )
        }

        VideoStreamingState.NotPrepared -> {
            FullScreenMessage(
                modifier = modifier,
                text = stringResource(R.string.live_streaming_need_to_prepare)
            )
        }

        VideoStreamingState.Preparing -> {
            FullScreenMessage(
                modifier = modifier,
                text = stringResource(R.string.live_streaming_prepearing)
            )
        }

        VideoStreamingState.Available,
        is VideoStreamingState.Streaming -> {
            CameraView(
                modifier = modifier,
                videoStreaming = videoStreaming,
                liveStreamingViewModel = liveStreamingViewModel,
            )
        }
    }
}
