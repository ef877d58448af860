package ru.renritec.uikit.tv.keyboard.view

// Default content type: every suggestion shares the same (null) type.
internal object EmailSuggestionsRowNullLambda : Function1<Any?, Nothing?> {

    /**
     * The argument is ignored, so any key, including null, yields null.
     */
    override fun invoke(key: Any?): Nothing? = null
}
