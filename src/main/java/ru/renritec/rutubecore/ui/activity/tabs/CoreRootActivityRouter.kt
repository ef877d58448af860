package ru.renritec.rutubecore.ui.activity.tabs

import androidx.fragment.app.Fragment

/**
 * Lets any screen in the application open another screen.
 */
abstract class CoreRootActivityRouter {
    /**
     * Pushes a fragment to the root container.
     *
     * @param fragment that need to push
     * @param addToBackStack add to back stack or call replace/commit
     * @param replace use remove from back stack or only commit
     * @param animate need run system animation
     * @param tag fragment tag
     * @param name transaction name
     */
    abstract fun pushFragment(
        fragment: Fragment,
        addToBackStack: Boolean = true,
        replace: Boolean = false,
        animate: Boolean = true,
        tag: String? = null,
        name: String? = null,
    )

    /**
     * Pushes a fullscreen fragment to the root container.
     *
     * @param fragment that need to push
     * @param addToBackStack add to back stack or call replace/commit
     * @param tag fragment tag
     */
    abstract fun pushCommonFullscreenFragment(
        fragment: Fragment,
        addToBackStack: Boolean = true,
        tag: String? = null,
    )

    /**
     * Pops the current fragment.
     */
    abstract fun popFragment(animate: Boolean = true): Boolean

    /**
     * The empty companion object gives the class a receiver, so extension functions declared on
     * CoreRootActivityRouter.Companion can be called on the class name itself.
     */
    companion object
}
