/*
 * Plays the root screen's host: every Show event from SubmenuManager opens a SubmenuBottomSheet
 * with that submenu. The results gathered through observeResults must arrive in a fixed order:
 * first the menu item that opened the nested submenu, then the selected value, then a close event
 * that wraps that value. After the choice no sheet may remain.
 */
package ru.renritec.mainbottomsheet

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.mainbottomsheet.manager.SubmenuCloseEvent
import ru.renritec.mainbottomsheet.manager.SubmenuEvent
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuBottomSheet
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.videouploader.core.model.AccessType

/** The main bottom sheet: a caller's submenu opens, a menu item opens its submenu, the choice reaches the caller, the sheet closes. */
class SubmenuTest : AppTest() {
    @Test
    fun aChoiceInASubmenuReachesTheCaller() {
        run.start()
        val activity = run.activity as FragmentActivity
        val fm = activity.supportFragmentManager
        val manager = GlobalContext.get().get<SubmenuManager>()
        val scope = MainScope()
        // The host, as the phone's root screen: each Show opens the sheet with its submenu.
        scope.launch { manager.observeSubmenu().collect { SubmenuBottomSheet().apply { arguments = bundleOf("arg_submenu" to (it as SubmenuEvent.Show).submenu) }.show(fm, null) } }
        val results = ArrayList<Serializable>()
        // With cancelling enabled the close event is reported as well, which accounts for the
        // third entry checked below.
        manager.observeResults(scope, withCancelling = true) { results += it }
        val access = Submenu("Кому", backEnabled = true, items = listOf(SubmenuItem.Selectable("По ссылке", result = AccessType.BY_REF)))
        val menu = SubmenuItem.Menu(R.drawable.ic_checked, "Доступ", submenu = access)
        // Only the outer "Видео" submenu is shown; "Кому" must open through its menu item.
        manager.showSubmenu(Submenu("Видео", items = listOf(menu)))
        // Two settles: one to run the Show collector and commit the sheet, one to compose its
        // content.
        settle(2) { activity.window.decorView }

        // The sheet's first child view is its Compose root; single throws if no sheet or more than
        // one sheet is showing.
        fun root() = ((fm.fragments.single { it is SubmenuBottomSheet }.view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun SemanticsNode.find(text: String): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find(text) }
        fun click(text: String) {
            var n: SemanticsNode? = root().find(text)!!
            // A text node often has no click action of its own, so the loop climbs to the nearest
            // ancestor that has one.
            while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n.config[SemanticsActions.OnClick].action!!()
            settle(1) { activity.window.decorView }
        }
        click("Доступ")
        assertTrue(root().find("Кому") != null)
        click("По ссылке")
        // Clicking "Доступ" reports the Menu item itself; choosing "По ссылке" reports BY_REF and
        // then SubmenuCloseEvent(BY_REF).
        assertEquals(listOf(menu, AccessType.BY_REF, SubmenuCloseEvent(AccessType.BY_REF)), results)
        assertTrue(fm.fragments.none { it is SubmenuBottomSheet })
        // Cancelling the scope ends both collectors launched in it.
        scope.cancel()
    }
}
