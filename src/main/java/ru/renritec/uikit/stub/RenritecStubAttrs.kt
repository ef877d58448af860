/*
 * Turns a stub view's XML attributes into a RenritecStubViewState by reading each rsv_ attribute
 * from a TypedArray, then recycles the array.
 */
package ru.renritec.uikit.stub

import android.content.Context
import android.util.AttributeSet

/**
 * Reads the stub's state from the rsv_* attributes of its tag; unset attributes keep the state's
 * defaults.
 */
internal fun getRenritecStubStateFromAttrs(context: Context, attrs: AttributeSet?): RenritecStubViewState {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RenritecStubView)
    try {
        // The default state supplies fallbacks only for the logo and background flags. The two
        // button-enabled flags fall back to true, and the title falls back to empty.
        val defaults = RenritecStubViewState()
        val actionButtonText = typedArray.getString(R.styleable.RenritecStubView_rsv_actionButtonText)
        val secondaryText = typedArray.getString(R.styleable.RenritecStubView_rsv_secondaryActionButtonText)
        // A missing icon reads as resource id 0, which becomes null. The secondary button is
        // visible exactly when its text attribute is set.
        return RenritecStubViewState(
            title = typedArray.getString(R.styleable.RenritecStubView_rsv_title).orEmpty(),
            subtitle = typedArray.getString(R.styleable.RenritecStubView_rsv_subtitle),
            iconRes = typedArray.getResourceId(R.styleable.RenritecStubView_rsv_icon, 0).takeIf { it != 0 },
            logoEnabled = typedArray.getBoolean(R.styleable.RenritecStubView_rsv_logoEnabled, defaults.logoEnabled),
            withBackground = typedArray.getBoolean(R.styleable.RenritecStubView_rsv_withBackground, defaults.withBackground),
            actionButtonText = actionButtonText,
            actionButtonEnabled = typedArray.getBoolean(R.styleable.RenritecStubView_rsv_actionButtonEnabled, true),
            secondaryActionButtonText = secondaryText,
            secondaryActionButtonEnabled = typedArray.getBoolean(
                R.styleable.RenritecStubView_rsv_secondaryActionButtonEnabled,
                true,
            ),
            secondaryActionButtonVisible = secondaryText != null,
        )
    } finally {
        // The finally block recycles the array even when a read throws, and the array must not be
        // touched after that.
        typedArray.recycle()
    }
}
