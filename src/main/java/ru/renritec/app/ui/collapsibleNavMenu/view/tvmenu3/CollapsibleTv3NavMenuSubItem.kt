/*
 * A menu row that differs from the base row only in its default layout, nav_menu_tv3_subitem.
 * Binding, expanding and collapsing, and focus sizing are all inherited.
 */
package ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.LayoutRes

import ru.renritec.app.R

class CollapsibleTv3NavMenuSubItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @LayoutRes layoutId: Int = R.layout.nav_menu_tv3_subitem,
) : CollapsibleTv3NavMenuItem(context, attrs, defStyleAttr, layoutId)
