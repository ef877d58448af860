/*
 * A callable wrapper over an option list: a lazy list invokes it for each row, and it draws the
 * option item at that row's index.
 */
package ru.renritec.uikit.main.view.options.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem
import ru.renritec.uikit.main.view.options.items.SettingsOptionsItem

/**
 * Содержимое элемента ленивого списка опций: отрисовывает элемент по индексу.
 */
class SettingsOptionsItemContent(
    private val items: List<SettingsOptionsItem>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        SettingsOptionsItem(item = item)
    }
}
