/*
 * Binding MainMenuOption.HOME must set the item's view id to navMenuHomeId, so a parent's
 * findViewById returns that same instance (assertSame, not just an equal view). getTagByResId must
 * then map that id back to MAIN_TAB, which ties the view id to the menu's tab routing in both
 * directions.
 */
package ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab

/** A bound menu item is found by its option's id resource, and its id maps back to the option's tag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollapsibleTv3NavMenuItemTest {
    @Test
    fun aBoundItemTakesItsOptionsId() {
        val context = RuntimeEnvironment.getApplication()
        val item = CollapsibleTv3NavMenuItem(context).apply { bind(MainMenuOption.HOME) }
        // The item is added to a parent so the lookup goes through an ordinary view tree search.
        val parent = FrameLayout(context).apply { addView(item) }
        assertSame(item, parent.findViewById<View>(R.id.navMenuHomeId))
        assertEquals(MainTab.MAIN_TAB, MainMenuOption.getTagByResId(item.id))
    }
}
