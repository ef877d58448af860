/*
 * Holds two composable lambdas as fields of one object, so each is built once and reused wherever
 * it is referenced.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.runtime.Composable

@Suppress("detekt")
internal object ComposableSingletonsPanelSpinner {
    /**
     * A null content description marks the arrow as decorative for accessibility services.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.ArrowDropDown, contentDescription = null)
    }
    val lambda2: @Composable () -> Unit = {
        PanelSpinner(listOf("PanelSpinner"), "PanelSpinner", { })
    }
}
