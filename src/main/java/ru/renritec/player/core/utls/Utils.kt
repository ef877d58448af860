package ru.renritec.player.core.utls

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.media3.common.MediaItem
import java.io.Serializable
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
