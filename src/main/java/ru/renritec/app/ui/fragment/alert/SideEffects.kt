/*
 * Outcomes AlertViewModel emits on sideEffectFlow after logout or history clearing.
 */
package ru.renritec.app.ui.fragment.alert

internal sealed class SideEffects {
    object Logout : SideEffects()
    object HistoryCleared : SideEffects()
}
