/*
 * Base fragment giving subclasses the host activity's router and an overridable back-press hook
 * that returns false unless overridden.
 */
package ru.renritec.app.ui.fragment.base

import ru.renritec.app.MainActivity
import ru.renritec.app.ui.Router
import ru.renritec.rutubecore.ui.fragment.base.RtMvpAppCompatFragment

abstract class TvBaseFragment @JvmOverloads constructor(resId: Int = 0) : RtMvpAppCompatFragment(resId) {
    /**
     * Null when detached or hosted by anything but MainActivity.
     */
    fun router(): Router? {
        return (activity as? MainActivity)?.router
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
