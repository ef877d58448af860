package ru.renritec.multiplatform.shared.analytics.listtracker.api

/**
 * One card of a list, as sent in a list scroll event.
 */
interface AnalyticsCardEntity

/**
 * The list a card was shown in.
 */
interface AnalyticsListSource
