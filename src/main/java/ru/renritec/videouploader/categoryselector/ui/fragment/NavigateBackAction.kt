/*
 * Adapts the view model's back navigation into a plain () -> Unit callback that calls navigateBack
 * on every invoke.
 */
package ru.renritec.videouploader.categoryselector.ui.fragment

import ru.renritec.videouploader.categoryselector.ui.viewmodel.UploadVideoCategoryViewModel

internal class NavigateBackAction(
    private val viewModel: UploadVideoCategoryViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.navigateBack()
    }
}
