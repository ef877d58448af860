/*
 * Loads the view model module into the global Koin container on construction, and on release
 * unloads it and releases the use-case Koin holder.
 */
package ru.renritec.feedbackform.tv.di

import org.koin.core.module.Module
import org.koin.java.KoinJavaComponent
import ru.renritec.feedbackform.common.di.FeedbackFormUseCaseKoinApi

class FeedbackFormKoinApi : FeedbackForm {

    private var module: Module? = null
    private val feedbackFormUseCaseKoinApi = FeedbackFormUseCaseKoinApi()

    init {
        KoinJavaComponent.getKoin().loadModules(listOf(feedbackFormModule))
        module = feedbackFormModule
    }

    fun release() {
        // Unloads only when init recorded the module.
        module?.let { KoinJavaComponent.getKoin().unloadModules(listOf(it)) }
        feedbackFormUseCaseKoinApi.release()
    }

}
