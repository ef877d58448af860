package ru.renritec.multiplatform.core.appium

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Подключает этот же тег для Appium.
 *
 * @param tag строка тега.
 *
 * @return изменённый экземпляр [Modifier].
 */
@OptIn(ExperimentalComposeUiApi::class)
public fun Modifier.appiumTag(
    tag: String,
): Modifier {
    // проставляет тестовые теги для Android, через них сматчит appium (androidid)
    return this.semantics(mergeDescendants = false) {
        // Without this flag, test tags are not exposed as resource ids.
        testTagsAsResourceId = true
    }.semantics(mergeDescendants = false) {
        // Prefix makes the tag match Android's "package:id/name" resource-id form, so Appium finds
        // it by id.
        testTag = "ru.renritec.app.debug:id/$tag"
    }
}
