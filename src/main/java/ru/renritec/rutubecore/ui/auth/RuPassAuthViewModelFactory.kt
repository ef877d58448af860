/*
 * Builds RuPassAuthViewModel around the given CoreRuPassAuthorizationManager for a
 * ViewModelProvider.
 */
package ru.renritec.rutubecore.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager

class RuPassAuthViewModelFactory(
    private val coreRuPassAuthorizationManager: CoreRuPassAuthorizationManager,
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked: every request gets a RuPassAuthViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuPassAuthViewModel(coreRuPassAuthorizationManager) as T
}
