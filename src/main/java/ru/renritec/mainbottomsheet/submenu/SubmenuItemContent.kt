package ru.renritec.mainbottomsheet.submenu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Class representing the content of a submenu item within a lazy list.
 *
 * This class composes the UI for a single submenu item based on its type and forwards
 * user interactions to the [SubmenuViewModel].
 *
 * @property items A list of [SubmenuItem] from which the corresponding UI will be generated.
 * @property viewModel A reference to the [SubmenuViewModel] used for handling user interactions.
 */
class SubmenuItemContent(
    private val items: List<SubmenuItem>,
    private val viewModel: SubmenuViewModel
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // Key, content type and this UI each look up items by index, so all must share one list or
        // rows get mismatched keys.
        val item: SubmenuItem = items[index]
        // Menu clicks forward both the chosen submenu and the item that opened it; Switch clicks
        // pass false as the extra argument.
        when (item) {
            is SubmenuItem.Menu -> Menu(item) { newSubmenu: Submenu? ->
                viewModel.onSubmenuClick(newSubmenu, item)
            }
            is SubmenuItem.Action -> Action(item) { viewModel.onClick(it) }
            is SubmenuItem.ActionError -> ActionError(item) { viewModel.onClick(it) }
            is SubmenuItem.Selectable -> Selectable(item) { viewModel.onClick(it) }
            is SubmenuItem.SelectableWithIcon -> SelectableWithIcon(item) { viewModel.onClick(it) }
            is SubmenuItem.ClickableText -> ClickableText(item) { viewModel.onClick(it) }
            is SubmenuItem.Switch -> SubmenuSwitch(item) { viewModel.onClick(it, false) }
            SubmenuItem.BreakerMenu -> Unit
        }
    }
}
