package ru.renritec.multiplatform.shared.video.playeranalytics.eventsources

/**
 * What the handlers and store writers of the player analytics receive.
 */
abstract class SourceEvent
