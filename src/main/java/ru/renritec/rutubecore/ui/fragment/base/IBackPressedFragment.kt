package ru.renritec.rutubecore.ui.fragment.base

interface IBackPressedFragment {
    /**
     * True when the fragment consumed the back press.
     */
    fun onBackPressed(): Boolean
}
