package ru.renritec.uikit.tv.texts

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R

@Composable
public fun AppVersionText(
    version: String,
    color: Color = RenritecColor.grey60,
    textSize: TextUnit = TextUnit.Unspecified,
) {
        // version fills the format argument of R.string.appversion, so the resource sets the
        // wording around the version.
        Text(
            text = stringResource(R.string.appversion, version),
            color = color,
            fontSize = textSize
        )
}
