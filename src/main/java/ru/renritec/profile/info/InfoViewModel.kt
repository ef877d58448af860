/*
 * Builds the info screen menu as one clickable row per InfoActionLink, each showing the link's
 * resolved title followed by an arrow icon.
 */
package ru.renritec.profile.info

import androidx.lifecycle.ViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.renritec.core.ResourcesProvider
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsComponent
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem

class InfoViewModel(

) : ViewModel() {
    /**
     * Assigned from outside after construction; createOptions reads it, so collecting optionState
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var resourcesProvider: ResourcesProvider

    /**
     * A cold flow: each collector runs createOptions again and receives a single list, for example
     * six rows for the six current entries.
     */
    val optionState: Flow<ImmutableList<SettingsOptionsItem.ClickableItem>> =
        flow { emit(createOptions()) }

    fun createOptions(): ImmutableList<SettingsOptionsItem.ClickableItem> {
        return InfoActionLink.entries.map { link ->
            SettingsOptionsItem.ClickableItem(
                onClick = { },
                drawDividerWithOffset = false,
                components = persistentListOf(
                    SettingsOptionsComponent.Text(resourcesProvider.getString(link.resId)),
                    SettingsOptionsComponent.ArrowIcon
                )
            )
        }.toImmutableList()
    }
}
