package ru.renritec.app.ui.collapsibleNavMenu.view

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * The navigation menu's saved state: the selected item id (-1 for none) and whether it was open.
 */
class CollapsibleNavMenuState : View.BaseSavedState {

    private val bundle: Bundle

    constructor(superState: Parcelable?, bundle: Bundle) : super(superState) {
        this.bundle = bundle
    }

    private constructor(source: Parcel) : super(source) {
        bundle = source.readBundle(CollapsibleNavMenuState::class.java.classLoader) ?: Bundle()
    }

    var selectedItem: Int
        get() = bundle.getInt(SELECTED_ITEM, -1)
        set(value) = bundle.putInt(SELECTED_ITEM, value)

    var expanded: Boolean
        get() = bundle.getBoolean(EXPANDED, false)
        set(value) = bundle.putBoolean(EXPANDED, value)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeBundle(bundle)
    }

    companion object {
        private const val SELECTED_ITEM = "SELECTED_ITEM"
        private const val EXPANDED = "EXPANDED"

        @JvmField
        val CREATOR = object : Parcelable.Creator<CollapsibleNavMenuState> {
            override fun createFromParcel(source: Parcel) = CollapsibleNavMenuState(source)

            override fun newArray(size: Int) = arrayOfNulls<CollapsibleNavMenuState>(size)
        }
    }
}
