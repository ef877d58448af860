/*
 * The category screen's three states: Loading carries nothing, Success the immutable option items,
 * and Error the string resource ids of the stub's title and subtitle.
 */
package ru.renritec.videouploader.categoryselector.ui.model

import kotlinx.collections.immutable.ImmutableList
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem

sealed interface UploadVideoCategoryViewState {
    data object Loading : UploadVideoCategoryViewState
    data class Success(val items: ImmutableList<SettingsOptionsItem>) : UploadVideoCategoryViewState
    data class Error(val titleRes: Int, val descriptionRes: Int) : UploadVideoCategoryViewState
}
