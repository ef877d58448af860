/*
 * State of the device-linking screen: input text, loading, action availability and error.
 */
package ru.renritec.main.feature.devices.devicelinkingauthorize

data class DeviceLinkingViewState(
    val inputText: String,
    val isLoading: Boolean,
    val isActionEnable: Boolean,
    val isTvAccessError: Boolean,
    val errorType: String?,
)
