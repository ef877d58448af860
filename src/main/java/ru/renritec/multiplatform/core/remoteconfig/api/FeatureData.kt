package ru.renritec.multiplatform.core.remoteconfig.api

/**
 * One remote config entry: its key and the value used until the remote one is known.
 */
interface FeatureData<out T> {
    val key: String
    val defaultValue: T & Any
}
