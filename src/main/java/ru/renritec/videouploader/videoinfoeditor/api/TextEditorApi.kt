package ru.renritec.videouploader.videoinfoeditor.api

import androidx.fragment.app.Fragment
import ru.renritec.videouploader.videoinfoeditor.ui.fragment.TextEditorFragment

interface TextEditorApi {

    fun getFragment(args: TextEditorArgs): Fragment = TextEditorFragment.getInstance(args)

    /**
     * Contract the hosting activity must fulfil: it closes the editor once its result is sent.
     */
    interface ParentActivity {
        fun closeLastFragment()
    }
}
