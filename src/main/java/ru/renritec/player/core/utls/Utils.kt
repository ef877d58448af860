package ru.renritec.player.core.utls

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.media3.common.MediaItem
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Whether the item was queued again to reload its content (request extras key "RELOAD_FLAG_KEY"). */
internal fun MediaItem.getReloadFlag(): Boolean =
    requestMetadata.extras?.getBoolean("RELOAD_FLAG_KEY", false) ?: false

/** Applies [transform] to every element concurrently; results keep the input order. */
internal suspend fun <T, R> Iterable<T>.mapAsync(transform: suspend (T) -> R): List<R> =
    coroutineScope { map { async { transform(it) } }.awaitAll() }

internal fun <T : Serializable> Bundle.serializable(key: String, clazz: Class<T>): T? =
    BundleCompat.getSerializable(this, key, clazz)

/**
 * A property that holds its value weakly: once the value is collected, reading it throws.
 */
fun <T : Any> weak(): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
    private var reference: WeakReference<T>? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        checkNotNull(reference?.get()) { "${property.name} is not set or was collected" }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        reference = WeakReference(value)
    }
}

/** A lazy value, synchronized only when the receiver says the value is shared between threads. */
fun <T> Boolean.unsafeLazy(initializer: () -> T): Lazy<T> =
    lazy(if (this) LazyThreadSafetyMode.SYNCHRONIZED else LazyThreadSafetyMode.NONE, initializer)
