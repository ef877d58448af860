/*
 * Renders one row of the linked-devices list: a device icon, a text column with the name, an
 * optional description in brackets and an optional creation time, and a delete icon.
 * ConstraintLayout pins the icon to the start and the delete icon to the end, and the text column
 * stretches between them. A divider sits under the text column and runs to the row's end. The row
 * keeps no state, and tapping delete only passes the item's id to onDeleteClick.
 */
package ru.renritec.devices.linkeddeviceslist.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ru.renritec.main.feature.linkeddeviceslist.R
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models.LinkedDeviceItem
import ru.renritec.uikit.theme.extendedColors

@Composable
fun DeviceItemView(
    item: LinkedDeviceItem,
    onDeleteClick: (id: Int) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .appiumTag("linked_devices_device_surface")
    ) {
        // The divider is tied to info rather than to the parent start, so its left edge lines up
        // with the text.
        val (icon, info, delete, divider) = createRefs()

        Image(
            painter = painterResource(R.drawable.ic_linked_device),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    // The icon's end and the column's start are linked to each other, so the icon
                    // sits between the row start and the text.
                    end.linkTo(info.start)
                }
                .appiumTag("linked_devices_icon"),
        )
        Column(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .constrainAs(info) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(icon.end)
                    end.linkTo(delete.start)
                    // fillToConstraints gives the column exactly the width between the icon and
                    // the delete button, so a long name wraps instead of pushing the delete icon
                    // out of the row.
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                item.name,
                color = MaterialTheme.extendedColors.neutral900to1,
                style = MaterialTheme.typography.body1,
                modifier = Modifier
                    .appiumTag("linked_devices_name")
            )
            // Текст с обеих сторон оборачиваю в скобки
            if (item.description.isNotEmpty()) {
                Text(
                    "(${item.description})",
                    color = MaterialTheme.extendedColors.neutral900to1,
                    style = MaterialTheme.typography.body1,
                    modifier = Modifier
                        .appiumTag("linked_devices_description")
                )
            }

            // A null creation time drops the line; a non-null value is shown as given, in the
            // lighter neutral400 colour.
            item.dateTimeCreated?.let {
                Text(
                    it,
                    color = MaterialTheme.extendedColors.neutral400,
                    style = MaterialTheme.typography.body1,
                    modifier = Modifier
                        .appiumTag("linked_devices_created_time")
                )
            }
        }
        Image(
            painter = painterResource(R.drawable.ic_delete_device),
            contentDescription = null,
            modifier = Modifier
                .clickable {
                    onDeleteClick(item.id)
                }
                .padding(12.dp)
                .constrainAs(delete) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // With no start link, the delete icon keeps its own width at the row end, and
                    // the text column fills the space up to it.
                    end.linkTo(parent.end)
                }
                .appiumTag("linked_devices_delete_icon"),
        )
        Divider(
            modifier = Modifier
                .background(MaterialTheme.extendedColors.surface2)
                .constrainAs(divider) {
                    // The divider starts at the text's left edge, so it does not run under the
                    // device icon.
                    top.linkTo(info.bottom)
                    start.linkTo(info.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
        )
    }
}
