/*
 * Draws one settings row for downloaded videos: a leading icon, a title, an optional video count,
 * a trailing slot and an optional arrow, with an optional separator line below. Every visible
 * choice is read from the passed view state, and the composable keeps no state of its own. The
 * download state picks both the trailing content and whether the count line appears. Taps reach
 * the state's click callback only while the state is enabled.
 */
package ru.renritec.uikit.main.view.button

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ru.renritec.uikit.main.R
import ru.renritec.uikit.main.adapters.settings.options.DownloadedVideosOption
import ru.renritec.uikit.main.adapters.settings.viewholders.videodownloaded.DownloadedVideosButtonViewState
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.main.view.ProgressIndicator
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.clickableWithoutIndication

/**
 * Recomposes from the view state alone. To change what the row shows, change the
 * DownloadedVideosButtonViewState values rather than adding local state here.
 */
@Composable
fun DownloadedVideosButton(
    viewState: DownloadedVideosButtonViewState
) {
    // The row is at least 56dp tall and grows if the title or count wraps. Clicks go through
    // clickableWithoutIndication, so no ripple is shown, and isEnabled gates whether onClick runs.
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .heightIn(min = 56.dp)
            .clickableWithoutIndication(viewState.isEnabled) { viewState.onClick.invoke() }
    ) {
        // The 12dp start padding is one term in the separator's 44dp inset further down.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 16.dp)
        ) {
            // Создаем ссылки на элементы
            val (downloadedIcon, titleText, videosText, progressAndMemory, arrowIcon) = createRefs()

            // Иконка "Скачано" слева
            Image(
                painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_downloaded_24)),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .constrainAs(downloadedIcon) {
                        // Linking both top and bottom to the parent centres the 24dp icon
                        // vertically, even when the text column makes the row taller.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                contentScale = ContentScale.Crop
            )

            // Основной текст
            Text(
                text = stringResource(R.string.profile_downloaded_title),
                color = MaterialTheme.extendedColors.neutral900to1,
                fontSize = 16.sp, // размер шрифта
                fontFamily = FontFamily.robotoFontFamily,
                modifier = Modifier
                    .constrainAs(titleText) {
                        // The title stretches from 8dp past the icon to the start of the trailing
                        // slot. With fillToConstraints, a long title wraps inside that span
                        // instead of running under the size text or spinner.
                        start.linkTo(downloadedIcon.end, margin = 8.dp)
                        top.linkTo(parent.top)
                        end.linkTo(progressAndMemory.start)
                        width = Dimension.fillToConstraints
                    }
            )

            // Текст с количеством видео
            if (viewState.downloadState !is DownloadedVideosOption.State.ContentNotExist) {
                // The count line is composed only for the ContentExist and Downloading states. It
                // sits 2dp below the title and uses the same horizontal bounds, so both lines stay
                // left-aligned.
                Text(
                    text = stringResource(R.string.profile_downloaded_btn_video, viewState.videosCounter),
                    style = TextStyle(
                        color = MaterialTheme.extendedColors.neutral500to300,
                        fontSize = 16.sp // размер шрифта
                    ),
                    modifier = Modifier
                        .constrainAs(videosText) {
                            start.linkTo(downloadedIcon.end, margin = 8.dp)
                            top.linkTo(titleText.bottom, margin = 2.dp)
                            end.linkTo(progressAndMemory.start)
                            width = Dimension.fillToConstraints
                        }
                )
            }

            // This box is the trailing slot and is vertically centred. Its end links to the arrow,
            // with a 12dp gap, only when the arrow is shown. Otherwise it links to the parent end,
            // so it never points at the arrow reference when no arrow is composed.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.constrainAs(progressAndMemory) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    if (viewState.isShowArrow) {
                        end.linkTo(arrowIcon.start, margin = 12.dp)
                    } else {
                        end.linkTo(parent.end)
                    }
                }
            ) {
                // Picks the trailing content per state. ContentExist shows totalBytes as given,
                // with no formatting here. ContentNotExist leaves the box empty, but the box still
                // anchors the title's end. Downloading shows a spinner.
                when (viewState.downloadState) {
                    is DownloadedVideosOption.State.ContentExist -> Text(
                        text = viewState.totalBytes,
                        style = TextStyle(
                            color = MaterialTheme.extendedColors.neutral500to300,
                            fontSize = 16.sp
                        )
                    )

                    is DownloadedVideosOption.State.ContentNotExist -> {}
                    is DownloadedVideosOption.State.Downloading -> {
                        // The 24dp spinner matches the icon size, so the trailing slot keeps the
                        // same footprint while downloading.
                        ProgressIndicator(
                            color = MaterialTheme.extendedColors.accent,
                            indicatorSize = 24.dp,
                            strokeWidth = 3.dp
                        )
                    }
                }
            }

            // Иконка стрелки справа
            if (viewState.isShowArrow) {
                // The arrow is pinned to the parent end and centred vertically, in the same way as
                // the leading icon.
                Image(
                    painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.arrow_right_icon_24)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .constrainAs(arrowIcon) {
                            // This is the only constraint for arrowIcon, and it applies only when
                            // isShowArrow is true.
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    contentScale = ContentScale.Crop
                )
            }

        }

        // The separator is a 1dp line. Because padding comes before background in the modifier
        // chain, the colour starts 44dp in: 12dp row padding plus the 24dp icon plus the 8dp gap.
        // That lines the separator up with the start of the text.
        if (viewState.isShowSeparator) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(start = 44.dp)
                    .background(MaterialTheme.extendedColors.neutral700to100)
            )
        }
    }
}
