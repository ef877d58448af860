package ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models

/**
 * One device linked to the account, as the list shows it.
 */
public data class LinkedDeviceItem(
    val id: Int,
    val name: String,
    val description: String,
    val dateTimeCreated: String?,
)
