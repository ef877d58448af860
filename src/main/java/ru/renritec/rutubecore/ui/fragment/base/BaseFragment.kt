/*
 * The base of the app's screen fragments, adding access to the root activity's presenter and
 * router.
 */
package ru.renritec.rutubecore.ui.fragment.base

import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivityRouter
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter

abstract class BaseFragment : RtMvpAppCompatFragment {

    constructor() : super()

    constructor(layoutId: Int) : super(layoutId)

    /**
     * The root screen's presenter; null unless the host is a CoreRootActivity.
     */
    fun rootPresenter(): RootPresenter? = (activity as? CoreRootActivity)?.presenter

    /**
     * Null when the fragment is not attached or its activity is not a CoreRootActivity.
     */
    fun router(): CoreRootActivityRouter? = (activity as? CoreRootActivity)?.router
}
