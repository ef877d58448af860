/*
 * Adds two overridable hooks to BaseFragment: a FrameLayout getter that returns null by default
 * and a back-press handler that returns false by default.
 */
package ru.renritec.rutubecore.ui.fragment.base

import android.widget.FrameLayout

@Deprecated("Because it's not applicable to multi-module project")
abstract class BaseFullFragment : BaseFragment {

    constructor() : super()

    constructor(layoutId: Int) : super(layoutId)

    open fun getFrameLayout(): FrameLayout? {
        return null
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
