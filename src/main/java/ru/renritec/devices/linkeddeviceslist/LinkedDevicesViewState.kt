/*
 * Holds the linked-devices screen state; the defaults give an empty, idle list with the dialog
 * hidden.
 */
package ru.renritec.devices.linkeddeviceslist

import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models.LinkedDeviceItem

internal data class LinkedDevicesViewState(
    val isLoading: Boolean = false,
    val devicesList: List<LinkedDeviceItem> = emptyList(),
    val showConfirmDialog: Boolean = false
)
