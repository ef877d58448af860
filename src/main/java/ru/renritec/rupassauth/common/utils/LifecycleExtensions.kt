/*
 * Compose helper that keeps the receiver LifecycleObserver registered on a lifecycle only while
 * the calling composable stays in composition.
 */
package ru.renritec.rupassauth.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * Подписывает наблюдателя на [lifecycle] и отписывает его при выходе из композиции
 */
@Composable
internal fun <L : LifecycleObserver> L.observeOnLifecycle(
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle
) {
    // The receiver is captured here because inside the DisposableEffect lambda, this refers to the
    // effect scope instead.
    val observer = this
    // Keyed on lifecycle, so a new lifecycle causes removal from the old one and registration on
    // the new one.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
