/*
 * Exposes the view model as a no-argument click callback forwarding to onClick.
 */
package ru.renritec.player.ui.next.common.composable

import ru.renritec.player.ui.next.common.viewmodel.NextViewModel

internal class NextButtonClickHandler(private val viewModel: NextViewModel): () -> Unit {
    override fun invoke() {
        viewModel.onClick()
    }
}
