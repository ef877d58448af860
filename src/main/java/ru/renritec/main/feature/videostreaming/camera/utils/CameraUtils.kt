/*
 * Holds camera helpers: getCameraProvider suspends on CameraX's provider future, and
 * SequenceCommandExecutor passes commands through an unbounded channel to one coroutine, so one
 * handler finishes before the next command starts.
 */
package ru.renritec.main.feature.videostreaming.camera.utils

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch

internal suspend fun getCameraProvider(context: Context): ProcessCameraProvider =
    ProcessCameraProvider.getInstance(context).await()

/**
 * Выполняет команды строго по одной, в порядке поступления.
 */
internal class SequenceCommandExecutor<T>(
    scope: CoroutineScope,
    onHandleCommand: suspend (T) -> Unit,
) {
    private val commands = Channel<T>(Channel.UNLIMITED)

    init {
        scope.launch {
            for (command in commands) onHandleCommand(command)
        }
    }

    fun execute(command: T) {
        // With unbounded capacity, trySend neither suspends nor drops while the channel is open.
        commands.trySend(command)
    }
}
