/*
 * The profile row of the collapsible menu, which shows the signed-in user's shortened name and a
 * circular avatar in place of the default icon. bind() applies the current user from the injected
 * AuthorizationManager and registers the row as a listener, so later sign-in or sign-out changes
 * run applyUser again. The listener is removed on detach. Focus enlarges the avatar and gives it a
 * highlight background. A requestFocus override refuses downward focus that comes from a view
 * lying to the row's right.
 */
package ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption
import ru.renritec.authorization.AuthorizationChangeListener
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.AuthorizedUser
import ru.renritec.coil.extensions.circleCrop
import ru.renritec.coil.extensions.commonPlaceholder

class CollapsibleTv3NavProfileMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CollapsibleTv3NavMenuItem(context, attrs, defStyleAttr), AuthorizationChangeListener,
    KoinComponent {
    val authorizationManager: AuthorizationManager by inject()
    /**
     * Drawing bounds refreshed in requestFocus, which compares them with the previously focused
     * rect.
     */
    private val thisRect = Rect()
    private val cnmAvatar: ImageView by lazy { findViewById(R.id.cnmAvatar) }

    init {
        RtApp.component.inject(this)
    }

    /**
     * With a user, this swaps the icon for the avatar and loads the avatar URL through Coil's
     * shared loader, with a circle crop and a profile placeholder, then restores styling from
     * isSelected. With null, it returns to the option's default title and icon.
     */
    private fun applyUser(user: AuthorizedUser?) {
        if (user != null) {
            // A null userName leaves the title empty.
            cnmItemTitle.text = user.userName?.toLimitedUsername()
            cnmAvatar.isVisible = true
            cnmItemIcon.isVisible = false
            val avatarUrl = user.avatarUrl

            val imageLoader = SingletonImageLoader.get(cnmAvatar.context)
            val request = ImageRequest.Builder(cnmAvatar.context)
                .data(avatarUrl)
                .target(cnmAvatar)
                .apply {
                    circleCrop()
                    commonPlaceholder(ru.renritec.uikit.tv.R.drawable.ic_profile)
                }
                .build()
            imageLoader.enqueue(request)

            onFocused(isSelected)
        } else {
            cnmItemTitle.setText(MainMenuOption.PROFILE.titleRes)
            cnmAvatar.isVisible = false
            cnmItemIcon.isVisible = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getDrawingRect(thisRect)
    }

    override fun bind(item: MainMenuOption) {
        super.bind(item)
        applyUser(authorizationManager.getCurrentUser().value)
        authorizationManager.addListener(this)
    }

    override fun onAuthChanged(oldUser: AuthorizedUser?, newUser: AuthorizedUser?) {
        applyUser(newUser)
    }

    override fun onFocused(selected: Boolean) {
        super.onFocused(selected)
        val scale = if (selected) AVATAR_FOCUSED_SCALE else AVATAR_DEFAULT_SCALE
        cnmAvatar.scaleX = scale
        cnmAvatar.scaleY = scale
        cnmAvatar.background = if (selected)
            AppCompatResources.getDrawable(cnmAvatar.context, R.drawable.bg_nav_profile_menu_item)
        else null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        authorizationManager.removeListener(this)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        getDrawingRect(thisRect)
        // Не принимаем фокус при переходе вниз, если ранее сфокусированный элемент находится правее
        if (direction == FOCUS_DOWN && previouslyFocusedRect != null && thisRect.right < previouslyFocusedRect.left) {
            return false
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    /**
     * Keeps the first word whatever its length, then appends whole words while the result stays
     * within 14 characters. For example, "aaaa bbbbb ccccc" gives "aaaa" (4), then "aaaa bbbbb"
     * (10), and stops there because adding " ccccc" would make 16. A single word, or an empty
     * string, is returned unchanged.
     */
    private fun String.toLimitedUsername(): String {
        val parts = this.split(" ")
        if (parts.size <= 1) {
            return this
        }
        var name = parts.first()
        (1 until parts.size).forEach { wordIndex ->
            if (name.length + 1 + parts[wordIndex].length > NAME_MAX_LENGTH) {
                return name
            } else {
                name += " ${parts[wordIndex]}"
            }
        }
        return name
    }

    private companion object {
        /**
         * The avatar is drawn at 88% of its size and grows to full size when focused.
         */
        const val AVATAR_DEFAULT_SCALE = 0.88f
        const val AVATAR_FOCUSED_SCALE = 1f
        const val NAME_MAX_LENGTH = 14
    }
}
