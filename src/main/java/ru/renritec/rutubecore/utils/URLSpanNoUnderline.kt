/*
 * A link span drawn without an underline; a click hands its URL to the openSearch callback instead
 * of opening it.
 */
package ru.renritec.rutubecore.utils

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

class URLSpanNoUnderline(url: String?, private var openSearch: (String) -> Unit) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        openSearch.invoke(url)
    }
}
