package ru.renritec.common.debugpanel.core.features.info.base

/**
 * One line of an info page: a name and its value, which may be copied.
 */
data class DebugPanelInfoItem(
    val name: String,
    val info: String,
    val canCopyInfo: Boolean = true,
)

data class DebugPanelInfoViewState(
    val info: List<DebugPanelInfoItem> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)
