/*
 * Read-only List over the given array, kept without copying. size and get read the array directly,
 * so later changes to the array by whoever holds it show through.
 */
package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.collections

/**
 * Массив только для чтения.
 */
class ImmutableArray<T>(private val array: Array<T>) : AbstractList<T>() {
    override val size: Int get() = array.size

    override fun get(index: Int): T = array[index]
}
