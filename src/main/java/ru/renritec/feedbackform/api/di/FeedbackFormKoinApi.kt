/*
 * Loads the feedback form Koin module into the global Koin instance on construction and unloads it
 * again when release is called.
 */
package ru.renritec.feedbackform.api.di

import org.koin.core.module.Module
import org.koin.java.KoinJavaComponent

class FeedbackFormKoinApi {

    @JvmField
    var module: Module? = null

    init {
        KoinJavaComponent.getKoin().loadModules(listOf(feedbackFormApiModule))
        module = feedbackFormApiModule
    }

    fun release() {
        module?.let { KoinJavaComponent.getKoin().unloadModules(listOf(it)) }
    }
}
