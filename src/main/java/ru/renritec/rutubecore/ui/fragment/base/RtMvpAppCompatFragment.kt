/*
 * Presenters are attached to the view in onStart and onResume, and detached on save, on stop and
 * when the view is destroyed. isStateSaved marks a saved state, so onDestroy can tell a recreation
 * from a final removal.
 */
package ru.renritec.rutubecore.ui.fragment.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate

/**
 * An androidx Fragment that drives Moxy's [MvpDelegate] through its lifecycle, so its presenters
 * outlive configuration changes and are destroyed when the fragment is removed for good.
 */
open class RtMvpAppCompatFragment : Fragment {

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    private var isStateSaved = false
    private var delegate: MvpDelegate<out RtMvpAppCompatFragment>? = null

    /**
     * Created on first read, which is the call in onCreate.
     */
    val mvpDelegate: MvpDelegate<out RtMvpAppCompatFragment>
        get() = delegate ?: MvpDelegate(this).also { delegate = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        isStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    /**
     * Presenters are destroyed when the activity is finishing, or when this fragment or any
     * ancestor fragment is being removed. A destroy that follows a saved state keeps them for the
     * recreated fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing == true) {
            mvpDelegate.onDestroy()
            return
        }
        if (isStateSaved) {
            isStateSaved = false
            return
        }
        // Walks up the parentFragment links and stops at the first ancestor that is being removed,
        // or at the top. For example, a child of a removed tab ends with anyParentIsRemoving true.
        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) mvpDelegate.onDestroy()
    }
}
