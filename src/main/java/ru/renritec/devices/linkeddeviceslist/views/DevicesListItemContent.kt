package ru.renritec.devices.linkeddeviceslist.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models.LinkedDeviceItem

private class DevicesListItemContent(
    private val items: List<Any>,
    private val onDeleteClick: (item: LinkedDeviceItem) -> Unit,
) : @Composable() LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every item in items must be a LinkedDeviceItem; any other type makes this cast throw
        // ClassCastException.
        DeviceItemView(
            item = items[index] as LinkedDeviceItem,
            onDeleteClick = onDeleteClick,
        )
    }
}
