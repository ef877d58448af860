/*
 * Joins the menu-item contract and the description widget contract, so one object can render in
 * both places.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget

internal interface VideoRecommendationFeature : VideoRecommendationMenuItem, DescriptionPluginFeatureWidget
