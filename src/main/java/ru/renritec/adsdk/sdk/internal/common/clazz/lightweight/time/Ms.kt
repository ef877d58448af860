/*
 * Wraps a millisecond count in an inline value class that can be ordered, added and subtracted.
 */
package ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time

/**
 * Миллисекунда.
 */
@JvmInline
value class Ms(
    val value: Long,
) {

    override fun toString(): String = "${value}ms"

    operator fun compareTo(other: Ms): Int = this.value.compareTo(other.value)

    /**
     * Lets an Ms be compared directly with a raw Long count. For example, Ms(500) > 0L is true.
     */
    operator fun compareTo(other: Long): Int = this.value.compareTo(other)

    operator fun plus(other: Ms): Ms {
        return Ms(value + other.value)
    }

    operator fun minus(other: Ms): Ms {
        return Ms(value - other.value)
    }

    /**
     * Difference with a raw Long read as milliseconds.
     */
    operator fun minus(other: Long): Long = value - other
}
