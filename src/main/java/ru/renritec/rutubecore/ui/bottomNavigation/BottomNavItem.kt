/*
 * Describes one bottom navigation entry with optional icon URLs and drawables; the drawables are
 * @Transient, so Java serialization skips them and they come back null after deserializing.
 */
package ru.renritec.rutubecore.ui.bottomNavigation

import android.graphics.drawable.Drawable
import java.io.Serializable

data class BottomNavItem(
    val id: Long? = null,
    val name: String = "",
    val activeImageUrl: String? = null,
    @Transient var activeImage: Drawable? = null,
    val inactiveImageUrl: String? = null,
    @Transient var inactiveImage: Drawable? = null,
    var isCustomDrawable: Boolean = false
) : Serializable {

    companion object {
        const val UPLOAD_ID = 199123999239292L
    }

}
