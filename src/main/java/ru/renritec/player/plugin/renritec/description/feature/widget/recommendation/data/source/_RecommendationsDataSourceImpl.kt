package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.source

/**
 * Источник рекомендаций
 */
internal class _RecommendationsDataSourceImpl
