package ru.renritec.player.downloadmanager.data.source

/**
 * A value set once, later than construction; reading it before [init] throws.
 */
internal abstract class SafeLateInitVal<T> {
    @Volatile
    private var holder: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    val value: T
        get() = holder.also { check(it !== UNSET) { "Value is not initialized" } } as T

    fun init(value: T) {
        holder = value
    }

    private companion object {
        val UNSET = Any()
    }
}
