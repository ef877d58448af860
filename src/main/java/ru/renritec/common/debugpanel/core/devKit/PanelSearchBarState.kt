package ru.renritec.common.debugpanel.core.devKit

/**
 * State of the panel's search bar.
 */
class PanelSearchBarState
