/*
 * Returns the owner's existing ViewModel of that class, or has factory create and store one.
 */
package ru.renritec.core.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun <VM : ViewModel> ViewModelStoreOwner.getViewModel(
    viewModelClass: Class<VM>,
    factory: ViewModelProvider.Factory,
): VM = ViewModelProvider(this, factory)[viewModelClass]
