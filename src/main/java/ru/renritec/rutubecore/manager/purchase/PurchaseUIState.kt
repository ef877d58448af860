/*
 * Purchase state for the UI: none, in progress, or purchased.
 */
package ru.renritec.rutubecore.manager.purchase

enum class PurchaseUIState {
    NONE,
    IN_PROGRESS,
    PURCHASED,
}
