/*
 * Entry point to the upload info screen: the default method builds the fragment for a new video,
 * and the nested interface lists what the hosting activity must supply.
 */
package ru.renritec.videouploader.info.api

import androidx.fragment.app.Fragment
import java.io.Serializable
import ru.renritec.videouploader.info.ui.fragment.UploadVideoMainInfoFragment
import ru.renritec.videouploader.info.ui.model.VideoGalleryInfo

interface UploadVideoInfoApi {
    /**
     * requestObject is handed unchanged to the fragment factory.
     */
    fun getNewVideoFragment(video: VideoGalleryInfo, requestObject: Serializable): Fragment {
        return UploadVideoMainInfoFragment.getVideoUploadFragmentForNew(video, requestObject)
    }

    interface ParentActivity {
        fun getCategorySelectorAlertDialogTheme(): Int
        fun showFragment(fragment: Fragment)
        fun closeLastFragment()
    }
}
