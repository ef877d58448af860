/*
 * Presenters are attached to the view in onStart and onResume, and detached on save, on stop and
 * when the view is destroyed. isStateSaved lets onDestroy keep them when the dialog is only being
 * recreated.
 */
package ru.renritec.rutubecore.ui.fragment.dialogs

import android.os.Bundle
import com.arellomobile.mvp.MvpDelegate
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet dialog that drives Moxy's [MvpDelegate] through its lifecycle, as
 * RtMvpAppCompatFragment does for screens.
 */
open class MvpBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var isStateSaved = false
    private var delegate: MvpDelegate<out MvpBottomSheetDialogFragment>? = null

    /**
     * Created on first read, which is the call in onCreate.
     */
    val mvpDelegate: MvpDelegate<out MvpBottomSheetDialogFragment>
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
     * Presenters are destroyed when the activity is finishing or when this dialog is being
     * removed. Only the dialog's own isRemoving is checked, not its parent fragments'.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing == true) {
            mvpDelegate.onDestroy()
            return
        }
        // A destroy after onSaveInstanceState is a recreation, so the presenters stay.
        if (isStateSaved) {
            isStateSaved = false
            return
        }
        if (isRemoving) mvpDelegate.onDestroy()
    }
}
