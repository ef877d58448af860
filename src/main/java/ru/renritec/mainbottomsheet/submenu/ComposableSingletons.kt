/*
 * Holds two composable icon lambdas stored as object fields. Each draws a drawable with no content
 * description, tinted with the theme's extended tintOnBackground colour.
 */
package ru.renritec.mainbottomsheet.submenu

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ru.renritec.mainbottomsheet.R
import ru.renritec.uikit.theme.extendedColors

internal object ComposableSingletons {

  object SubmenuHeaderKt {

    /**
     * Back arrow icon, taken from this module's drawables.
     */
    internal val lambda_1: @Composable () -> Unit = {
      Icon(
        painterResource(
          id = R.drawable.ic_bottom_sheet_back
        ),
        contentDescription = null,
        tint = MaterialTheme.extendedColors.tintOnBackground
      )
    }

    /**
     * Close icon, taken from the uikit module's drawables rather than this module's.
     */
    internal val lambda_2: @Composable () -> Unit = {
      Icon(
        painterResource(
          id = ru.renritec.uikit.main.R.drawable.ic_close
        ),
        contentDescription = null,
        tint = MaterialTheme.extendedColors.tintOnBackground
      )
    }

  }

}
