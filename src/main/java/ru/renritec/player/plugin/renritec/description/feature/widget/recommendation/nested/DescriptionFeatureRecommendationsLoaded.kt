/*
 * Placeholder shown in place of recommendations while they load. It draws a progress indicator in
 * the description panel and a loading item in the landscape fullscreen menu. It is a single object
 * with no state, so its id is fixed and its lifecycle hooks do nothing.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionParameters
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui.VideoRecommendationLoadMenuItem
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator

internal object DescriptionFeatureRecommendationsLoaded : VideoRecommendationFeature {

    override val featureId: String = "FeatureNestedRecommendationsLoaded"

    @Composable
    override fun FeatureWidget(
        modifier: Modifier,
        target: DescriptionPluginFeatureWidget.Target,
    ) {
        // defaultMinSize keeps the spinner area at least 300dp tall, but the caller's modifier can
        // still make it larger.
        SimpleCircularProgressIndicator(
            true,
            modifier = modifier.defaultMinSize(minHeight = 300.dp)
        )
    }

    @Composable
    override fun LandscapeFullscreenMenuItem(modifier: Modifier) {
        VideoRecommendationLoadMenuItem(modifier = modifier)
    }

    override suspend fun initialize(params: RenritecDescriptionParameters) {
    }

    override suspend fun clear() {
    }

    override suspend fun release() {
    }

}
