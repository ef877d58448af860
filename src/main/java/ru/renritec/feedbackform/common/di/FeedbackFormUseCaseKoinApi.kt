/*
 * Loads the feedback use-case module into the global Koin instance on construction; release
 * unloads it and then releases the owned FeedbackFormKoinApi.
 */
package ru.renritec.feedbackform.common.di

import org.koin.core.module.Module
import org.koin.java.KoinJavaComponent
import ru.renritec.feedbackform.api.di.FeedbackFormKoinApi

/**
 * Класс для загрузки модуля работы с фичей обратной связи.
 */
public class FeedbackFormUseCaseKoinApi {

    /**
     * Property initializers run in declaration order, so this is created before the init block
     * loads the module.
     */
    private val feedbackFormKoinApi = FeedbackFormKoinApi()

    private var module: Module?

    init {
        val useCaseModule = feedbackFormUseCaseModule
        KoinJavaComponent.getKoin().loadModules(listOf(useCaseModule))
        module = useCaseModule
    }

    public fun release() {
        module?.let { KoinJavaComponent.getKoin().unloadModules(listOf(it)) }
        feedbackFormKoinApi.release()
    }
}
