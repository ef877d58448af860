package ru.renritec.core.delegate.viewbinding.internal

import androidx.viewbinding.ViewBinding

/**
 * The onViewDestroyed callback that does nothing.
 */
fun <T : ViewBinding> emptyVbCallback(): (T) -> Unit = {}
