/*
 * Exception subclass carrying a message and a nullable cause.
 */
package ru.renritec.rutubecore.ui.activity.splash

class FeatureToggleFetchException(message: String, cause: Throwable?) : Exception(message, cause)
