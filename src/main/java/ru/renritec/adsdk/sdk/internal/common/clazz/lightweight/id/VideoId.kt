/*
 * Inline wrapper over a String id; toString gives the raw string.
 */
package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id

@JvmInline
value class VideoId(
    val value: String,
) {
    override fun toString(): String = value
}
