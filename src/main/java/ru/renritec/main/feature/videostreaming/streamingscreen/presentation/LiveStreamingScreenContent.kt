/*
 * Builds the live-streaming screen from a camera preview or a waiting message, overlay icons, a
 * chat bottom sheet and a start/end bar at the bottom. All inputs arrive through the constructor,
 * and invoke renders them. The values read through State and MutableState inside invoke make it
 * recompose when they change. The bar writes its measured height into bottomBarHeight. The content
 * column reads that height as bottom padding, and BottomSheetContent also receives it. When
 * picture-in-picture is on, the preview fills the screen and the overlays and bar are not drawn.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.R
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.screen.StreamChatViewModel
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.view.button.SubmitButton
import ru.renritec.uikit.theme.getExtendedColors
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * The class only carries values. Density converts the bar's pixel height to Dp, and coroutineScope
 * runs the suspend calls on the sheet state.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class LiveStreamingScreenContent(val paddingTop: Float,
                                          val liveStreamingViewModel: LiveStreamingViewModel,
                                          val sheetState: BottomSheetScaffoldState,
                                          val localDensity: Density,
                                          val isAppInDarkTheme: Boolean,
                                          val isOnPictureAndPicture: State<Boolean>,
                                          val bottomBarHeight: MutableState<Dp>,
                                          val cameraAvailable: Boolean,
                                          val cameraCapturingHeightDp: MutableState<Dp>,
                                          val serviceState: State<StreamingServiceStateHolder.State>,
                                          val viewState: State<LiveStreamingScreenViewState>,
                                          val coroutineScope: CoroutineScope,
                                          val share: (link: String) -> Unit,
                                          val streamChatViewModel: StreamChatViewModel,
                                          val sheetContentMaxHeight: Float) {

    /**
     * As an operator, an instance can be called like a composable function, for example content().
     */
    @Composable
    operator fun invoke() {
        // The Box stacks its children in declaration order, so the bar is drawn above the bottom
        // sheet and the sheet above the overlay icons.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        bottom = if (isOnPictureAndPicture.value) {
                            // In picture-in-picture no bar is drawn, so no space is reserved for
                            // it.
                            0.dp
                        } else {
                            // This is the height the bar reports from onGloballyPositioned, so the
                            // padding changes after each layout of the bar.
                            bottomBarHeight.value
                        }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With edge-to-edge handling, a spacer equal to the system bars' top inset pushes
                // the content below the status bar.
                if (isEdgeToEdgeNeedsToBeHandled()) {
                    VerticalSpacer(WindowInsets.systemBars.asPaddingValues().calculateTopPadding())
                }
                // In picture-in-picture the preview takes the whole window. Otherwise it gets the
                // full width and the height held in cameraCapturingHeightDp.
                val modifier = if(isOnPictureAndPicture.value) {
                    Modifier.fillMaxSize()
                } else {
                    Modifier
                        .fillMaxWidth()
                        .height(cameraCapturingHeightDp.value)
                }
                // Precondition: when cameraAvailable is true, serviceState must hold Started, or
                // the cast below throws ClassCastException.
                if (cameraAvailable) {
                    CameraAvailableScreen(
                        modifier,
                        liveStreamingViewModel,
                        (serviceState.value as StreamingServiceStateHolder.State.Started).videoStreaming
                    )
                } else {
                    // Without a camera, a message fills the same slot with the same size modifier.
                    FullScreenMessage(
                        modifier = modifier,
                        text = stringResource(R.string.live_streaming_wait_to_start)
                    )
                }
            }
            // The badge or close icon and the side icons are drawn only outside
            // picture-in-picture.
            if (!isOnPictureAndPicture.value) {
                // While live, the on-air badge takes the top-left corner, so the close icon is
                // offered only when the stream is not live.
                if (viewState.value.isLive) {
                    // paddingTop is added as dp to both the top and the bottom padding. For
                    // example, paddingTop 24 gives 40.dp above and below the badge.
                    Image(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(
                                horizontal = 16.dp,
                                vertical = (16f + paddingTop).dp
                            )
                            .appiumTag("live_streaming_on_air_icon"),

                        painter = painterResource(R.drawable.icon_live_streaming_on_air),
                        contentDescription = null
                    )
                } else {
                    // Because clickable comes after padding and size, only the 24dp icon area
                    // reacts to taps, not its padding.
                    Image(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(
                                horizontal = 16.dp,
                                vertical = (16f + paddingTop).dp
                            )
                            .size(24.dp)
                            .clickable { liveStreamingViewModel.onCloseClicked() }
                            .appiumTag("live_streaming_close_icon"),
                        painter = painterResource(R.drawable.icon_live_streaming_close),
                        contentDescription = null,
                        contentScale = ContentScale.Inside
                    )
                }
                // Both side icons are centred on the right edge in one column.
                Column(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (viewState.value.chatEnabled) {
                        // expand() is a suspend call, so the click launches it in the caller's
                        // coroutineScope.
                        Image(
                            modifier = Modifier
                                .size(48.dp)
                                .clickable {
                                    coroutineScope.launch {
                                        sheetState.bottomSheetState.expand()
                                    }
                                }
                                .appiumTag("live_streaming_chat_icon"),
                            painter = painterResource(R.drawable.icon_livestreaming_chat),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                        )
                        // The spacer sits between the two icons, so it is only needed when the
                        // chat icon is present.
                        VerticalSpacer(4.dp)
                    }

                    // shareLink is read when the tap happens, not when the icon is composed.
                    Image(
                        modifier = Modifier
                            .size(48.dp)
                            .clickable { share(viewState.value.shareLink) }
                            .appiumTag("live_streaming_share_icon"),
                        painter = painterResource(R.drawable.icon_livestreaming_share),
                        contentDescription = null,
                        contentScale = ContentScale.Inside,
                    )
                }
            }
            // The extended colors are looked up once and shared by the sheet and the bar.
            val extendedColors = MaterialTheme.getExtendedColors()
            // With a peek height of 0 and empty content, the scaffold shows nothing until the chat
            // icon expands the sheet. The container and content colors are the same, and there is
            // no elevation.
            BottomSheetScaffold(
                sheetContent = {
                    with(BottomSheetContent(
                        streamChatViewModel,
                        sheetContentMaxHeight.dp,
                        coroutineScope,
                        isOnPictureAndPicture,
                        bottomBarHeight,
                        sheetState
                    )) { Content() }
                },
                scaffoldState = sheetState,
                sheetPeekHeight = 0.dp,
                sheetShape = BottomSheetDefaults.HiddenShape,
                sheetContainerColor = extendedColors.neutral1to900,
                sheetContentColor = extendedColors.neutral1to900,
                sheetTonalElevation = 0.dp,
                sheetShadowElevation = 0.dp,

                content = {}

            )
            // The bar exists only outside picture-in-picture, which is why the column padding
            // above falls to 0.dp then.
            if (!isOnPictureAndPicture.value) {
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .onGloballyPositioned {
                            // The measured bar height is reserved as bottom padding of the camera area
                            with(localDensity) {
                                // The height in pixels is turned into Dp with the given density.
                                // Writing it to the shared state recomposes the column that uses
                                // it as padding.
                                bottomBarHeight.value = it.size.height.toDp()
                            }
                        }
                        .background(
                            color = if (sheetState.bottomSheetState.targetValue == SheetValue.Expanded
                                || isAppInDarkTheme
                            ) {
                                // Dark theme, or a sheet that is expanding or expanded, uses the
                                // sheet's container color, so the bar blends with the open chat.
                                // targetValue makes the color switch when the sheet animation
                                // starts.
                                extendedColors.neutral1to900
                            } else {
                                extendedColors.neutral900to1
                            }
                        )
                        .padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The label follows isLive: it reads end while live and start otherwise.
                    SubmitButton(
                        when {
                            viewState.value.isLive ->
                                stringResource(R.string.live_streaming_end_button_text)

                            else -> stringResource(R.string.live_streaming_start_button_text)
                        }, onClick = {
                            liveStreamingViewModel.onSubmitButtonClicked()
                            val state = serviceState.value
                            if (state is StreamingServiceStateHolder.State.Started && !viewState.value.isLive) {
                                // The view model is notified first. After that, the stream is
                                // started here only if the service is Started and isLive is still
                                // false when read after that call. No stop call is made here when
                                // live.
                                state.videoStreaming.startStream()
                            }
                        })
                    if (isEdgeToEdgeNeedsToBeHandled()) {
                        // The bottom system-bar inset keeps the button above the navigation bar
                        // when edge-to-edge handling applies.
                        VerticalSpacer(WindowInsets.systemBars.asPaddingValues().calculateBottomPadding())
                    }
                }
            }
        }
    }
}
