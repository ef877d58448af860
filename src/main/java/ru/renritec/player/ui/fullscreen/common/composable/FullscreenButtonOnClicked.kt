/*
 * Exposes the view model's onClicked as a function reference bound to that instance.
 */
package ru.renritec.player.ui.fullscreen.common.composable

import ru.renritec.player.ui.fullscreen.common.viewmodel.FullscreenViewModel

val FullscreenViewModel.onClickedReference: () -> Unit
    get() = this::onClicked
