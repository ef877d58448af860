/*
 * Creating an instance loads the editor's Koin module into the global container, and
 * TextEditorViewModel can only be resolved after that.
 */
package ru.renritec.videouploader.videoinfoeditor.api

import org.koin.core.module.Module
import org.koin.java.KoinJavaComponent

class TextEditorKoinApi : TextEditorApi {

    private var module: Module?

    init {
        val module = textEditorModule()
        KoinJavaComponent.getKoin().loadModules(listOf(module))
        this.module = module
    }
}
