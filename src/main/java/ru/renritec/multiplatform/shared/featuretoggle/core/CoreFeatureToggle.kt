/*
 * Defines Boolean remote toggles read by BaseFeatureProvider, and entries default to false unless
 * they set defaultValue.
 */
package ru.renritec.multiplatform.shared.featuretoggle.core

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

enum class CoreFeatureToggle(
    override val key: String,
    val title: String,
    override val defaultValue: Boolean = false
) : FeatureData<Boolean> {
    /**
     * Overrides the enum-wide false default with true.
     */
    ANDROID_PLAYLIST_ENABLED(
        "ANDROID_PLAYLIST_ENABLED",
        title = "Плейлисты",
        defaultValue = true
    ),
    GET_VIDEO_POSITION(
        "GET_VIDEO_POSITION",
        title = "Омниканальность истории просмотра"
    )
}
