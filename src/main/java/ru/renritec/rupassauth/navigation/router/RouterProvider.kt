package ru.renritec.rupassauth.navigation.router

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives the router kept in the owner's ViewModelStore (one per router class and key), so it and
 * its pending commands outlive configuration changes.
 */
internal class RouterProvider(
    private val owner: ViewModelStoreOwner,
    private val key: String? = null,
) {
    fun <R : BaseRouter> get(routerClass: Class<R>): R {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RouterHolderViewModel { routerClass.getDeclaredConstructor().newInstance() } as T
        }
        val holder = ViewModelProvider(owner, factory)
            .get(key?.let { "$it:${routerClass.name}" } ?: routerClass.name, RouterHolderViewModel::class.java)
        return routerClass.cast(holder.router)!!
    }
}
