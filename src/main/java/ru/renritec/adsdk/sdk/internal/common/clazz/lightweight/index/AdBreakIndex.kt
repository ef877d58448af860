/*
 * Inline wrapper over an Int index; toString gives the bare number.
 */
package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index

@JvmInline
value class AdBreakIndex(
    val value: Int,
) {
    override fun toString(): String = value.toString()
}
