package ru.renritec.stream_creating.presentation.di

import androidx.fragment.app.Fragment

interface StreamCreatingApi {

    /**
     * Contract the hosting activity must fulfil for the stream creation form.
     */
    interface ParentActivity {
        fun getCategorySelectorAlertDialogTheme(): Int
        fun showFragment(fragment: Fragment)
        fun closeLastFragment()
        fun showLiveStreamingFragment(streamId: String)
        fun showLiveStreamPermissionsRationaleDialog(onConfirm: () -> Unit)
        fun showLiveStreamPermissionsDeniedDialog()
    }
}
