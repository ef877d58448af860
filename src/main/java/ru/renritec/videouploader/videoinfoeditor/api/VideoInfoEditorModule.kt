/*
 * Koin module that builds a fresh TextEditorViewModel for each lookup and injects its single
 * dependency with get().
 */
package ru.renritec.videouploader.videoinfoeditor.api

import org.koin.dsl.module
import ru.renritec.videouploader.videoinfoeditor.ui.viewmodel.TextEditorViewModel

internal fun textEditorModule() = module {
    factory { TextEditorViewModel(get()) }
}
