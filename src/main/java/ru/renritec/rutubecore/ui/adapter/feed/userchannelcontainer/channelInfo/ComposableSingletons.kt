/*
 * Holds the composable lambdas shared by the channel info cell. The first draws an uppercased,
 * localized label in 14sp medium Roboto inside a RowScope. The other two draw ChannelInfoCell with
 * a fixed test title and description, an empty third argument and a no-op callback.
 */
package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.channelInfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ru.renritec.rutubecore.R
import ru.renritec.uikit.main.theme.FontFamily

object ComposableSingletons {
    object ChannelInfoCellKt {
        // Content of the "go to channel" button
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            androidx.compose.material.Text(
                text = stringResource(R.string.go_to_channel).uppercase(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.robotoFontFamily,
                letterSpacing = 0.09.em
            )
        }

        @JvmField
        var lambda_2: @Composable () -> Unit = {
            ChannelInfoCell("Test title", "Test description", "", {})
        }

        @JvmField
        var lambda_3: @Composable () -> Unit = {
            ChannelInfoCell("Test title", "Test description", "", {})
        }
    }
}
