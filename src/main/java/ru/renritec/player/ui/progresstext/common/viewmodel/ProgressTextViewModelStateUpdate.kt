/*
 * Recomputes and publishes the progress text on demand, ignoring its Unit argument, alongside the
 * listener-driven updates.
 */
package ru.renritec.player.ui.progresstext.common.viewmodel

/**
 * Обновление для состояния текста с прогрессом
 */
internal class ProgressTextViewModelStateUpdate(private val viewModel: ProgressTextViewModel) {
    suspend operator fun invoke(unit: Unit) {
        viewModel.progressStateInternal?.value = viewModel.calculateProgressState()
    }
}
