/*
 * Answers every create call with whatever ViewModel the single injected Provider returns, ignoring
 * modelClass and casting unchecked to T.
 */
package ru.renritec.core.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class DefaultViewModelProviderFactory(
    private val provider: Provider<out ViewModel>,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.get() as T
}
