/*
 * Turns a loaded list of categories into selectable settings rows and publishes them, or an error
 * screen, through a state flow supplied from outside. None of the four lateinit properties is set
 * here, so the owner must assign args, viewStateFlow, backRouter and screenResultDispatcher before
 * any method runs, or an UninitializedPropertyAccessException is thrown. Picking any row
 * dispatches a CategorySelectorResult tagged with the request id from args and then navigates back
 * through the router.
 */
package ru.renritec.videouploader.categoryselector.ui.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.main.navigation.args.CategoryItemArgs
import ru.renritec.main.navigation.args.CategorySelectorArgs
import ru.renritec.main.navigation.results.CategorySelectorResult
import ru.renritec.multiplatform.shared.video.uploadvideo.category.domain.CategoryModel
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsComponent
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem
import ru.renritec.videouploader.categoryselector.R
import ru.renritec.videouploader.categoryselector.ui.model.UploadVideoCategoryViewState
import ru.renritec.videouploader.core.R as CoreR

class UploadVideoCategoryViewModel : ViewModel() {

    /**
     * Carries the current selection and the result request id, read while building rows and again
     * on every click.
     */
    lateinit var args: CategorySelectorArgs

    /**
     * Shared with the screen that renders the state; this class only overwrites its value.
     */
    lateinit var viewStateFlow: MutableStateFlow<UploadVideoCategoryViewState>

    lateinit var backRouter: BackRouter

    lateinit var screenResultDispatcher: ScreenResultDispatcher

    fun navigateBack() {
        backRouter.back()
    }

    internal fun handleSuccess(categoryModelList: List<CategoryModel>) {
        // Rows are sorted by name, so equal names keep their incoming order; the matching category
        // becomes a checked CheckableItem and all others become plain ClickableItems.
        val list = categoryModelList
            .sortedBy { it.name }
            .map { category ->
                val isCurrentCategory = isCategoryCurrentSelected(category)
                if (isCurrentCategory) {
                    // The checked row also calls onCategoryClicked, so tapping the current
                    // selection still reports it and closes the screen.
                    SettingsOptionsItem.CheckableItem(
                        primaryText = category.name,
                        isChecked = true,
                        showDivider = true,
                        onCheckClicked = {
                            onCategoryClicked(category)
                        },
                    )
                } else {
                    SettingsOptionsItem.ClickableItem(
                        components = persistentListOf(
                            SettingsOptionsComponent.Text(text = category.name),
                        ),
                        onClick = {
                            onCategoryClicked(category)
                        },
                    )
                }
            }
            .toImmutableList()
        // The previous state is ignored and fully replaced, so a later success or error wins over
        // an earlier one.
        viewStateFlow.update {
            UploadVideoCategoryViewState.Success(list)
        }
    }

    fun onCategoryClicked(newCategory: CategoryModel) {
        // The result is dispatched before navigating back, and it is always marked successful.
        screenResultDispatcher.dispatchResult(
            CategorySelectorResult(
                success = true,
                selectedCategory = CategoryItemArgs(
                    id = newCategory.id,
                    name = newCategory.name,
                ),
                resultRequestId = args.resultRequestId,
            ),
        )
        navigateBack()
    }

    fun isCategoryCurrentSelected(category: CategoryModel): Boolean {
        // A match needs both id and name to be equal; when args has no selected category, each
        // side is compared with null.
        return category.id == args.selectedCategory?.id && category.name == args.selectedCategory?.name
    }

    internal fun handleError(error: Throwable) {
        // Stream selectors get their own title and description strings, others use the shared core
        // ones; the error itself is not inspected.
        val (titleRes, descriptionRes) = if (args.isStreamCategorySelector) {
            R.string.stream_something_wrong_title to R.string.stream_something_wrong_description
        } else {
            CoreR.string.something_wrong to CoreR.string.something_wrong_description
        }
        viewStateFlow.update {
            UploadVideoCategoryViewState.Error(
                titleRes = titleRes,
                descriptionRes = descriptionRes,
            )
        }
    }
}
