/*
 * Keeps a stack of Submenu screens and publishes the top one through viewState, so pushing opens a
 * nested menu and popping returns to the previous one. Selections go out as SubmenuResult through
 * screenResultDispatcher, and closeEvent tells the UI to close the sheet. All four lateinit fields
 * must be set before viewState is first read.
 */
package ru.renritec.mainbottomsheet.submenu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.Serializable
import java.util.Stack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.mainbottomsheet.manager.SubmenuCloseEvent
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.manager.SubmenuResult
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

class SubmenuViewModel : ViewModel() {

    lateinit var stack: Stack<Submenu>
    lateinit var submenuManager: SubmenuManager
    lateinit var screenResultDispatcher: ScreenResultDispatcher
    lateinit var closeEvent: SingleEventSender<Unit>

    /**
     * Created lazily on first read of viewState, from whatever is on top of the stack at that
     * moment.
     */
    private val viewStateInternal: MutableStateFlow<Submenu> by lazy { MutableStateFlow(stack.peek()) }

    val viewState: StateFlow<Submenu> get() = viewStateInternal

    var resultActionValue: Serializable? = null

    fun observeOnCloseEvent() = closeEvent.observe()

    fun onGetSubmenu(submenu: Submenu) {
        stack.push(submenu)
        viewStateInternal.tryEmit(stack.peek())
    }

    /**
     * The parent result is sent even when submenu is null, and in that case the current screen
     * stays shown.
     */
    fun onSubmenuClick(submenu: Submenu?, parent: SubmenuItem.Menu) {
        screenResultDispatcher.dispatchResult(SubmenuResult(parent))
        if (submenu != null) {
            stack.push(submenu)
            viewStateInternal.tryEmit(stack.peek())
        }
    }

    fun onClick(item: SubmenuItem, closeAfterSelect: Boolean = true) {
        if (item is Actionable) {
            // This is overwritten with null when the item has no result, so onDismiss reports the
            // latest choice.
            resultActionValue = item.result
            item.result?.let {
                screenResultDispatcher.dispatchResult(SubmenuResult(it))
            }
        }
        if (closeAfterSelect) {
            closeEvent.send(Unit)
        }
    }

    /**
     * A Switch keeps the sheet open, as SubmenuItemContent does.
     */
    fun select(item: SubmenuItem) = onClick(item, item !is SubmenuItem.Switch)

    fun onBackPressed() {
        // With two screens, one pop shows the root again. With only the root left, the sheet
        // closes instead.
        if (stack.size > 1) {
            stack.pop()
            viewStateInternal.tryEmit(stack.peek())
        } else {
            viewModelScope.launch { closeEvent.send(Unit) }
        }
    }

    fun onDismiss() {
        // Report the close together with the last selected action value
        screenResultDispatcher.dispatchResult(SubmenuResult(SubmenuCloseEvent(resultActionValue)))
        // Observers are removed on the main dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            submenuManager.removeObservers()
        }
    }
}
