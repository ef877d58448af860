/*
 * Wraps a single string id in an inline value class, which can avoid a separate wrapper object at
 * runtime.
 */
package ru.renritec.player.plugin.renritec.shorts.model

@JvmInline
value class NextVideo(
    val id: String,
)
