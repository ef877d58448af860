/*
 * Turns the view model into a no-argument click callback forwarding to onClick.
 */
package ru.renritec.player.ui.next.renritec

import ru.renritec.player.ui.next.common.viewmodel.NextViewModel

internal class RenritecNextButtonClickHandler(private val viewModel: NextViewModel): () -> Unit {
    override fun invoke() {
        viewModel.onClick()
    }
}
