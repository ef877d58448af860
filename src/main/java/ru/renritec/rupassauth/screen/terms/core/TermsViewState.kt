/*
 * Immutable snapshot of the terms screen: styled content, title, link and loading, loaded and
 * error flags.
 */
package ru.renritec.rupassauth.screen.terms.core

import android.text.Spanned

internal data class TermsViewState(
    val content: Spanned? = null,
    val title: String? = null,
    val isLoading: Boolean = false,
    val isLoaded: Boolean = false,
    val isError: Boolean = false,
    val link: String? = null,
)
