package ru.renritec.player.offline.utils

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import ru.renritec.player.offline.core.PlayerDownloadManager

/**
 * Приостановка скачивания ролика с повторными попытками.
 *
 * Перед каждой попыткой дожидается [awaitResumeToApplication]. При ошибке ждёт секунду
 * и повторяет вызов, пока не исчерпано [retryCount] повторов.
 * Если корутина стала неактивной, попытки прекращаются без ошибки.
 *
 * @param videoId идентификатор ролика.
 * @param retryCount количество повторных попыток.
 *
 * @return [Result.failure] с последней ошибкой, если все попытки не удались.
 */
public suspend fun PlayerDownloadManager.pauseDownloadSafely(
	videoId: String,
	inForeground: Boolean,
	retryCount: Int
): Result<Unit> {
	// Counts retries already made, not calls.
	var attempt = 0
	while (coroutineContext.isActive) {
		// This runs before every attempt, retries included, so a retry can wait longer than the
		// one-second delay.
		awaitResumeToApplication()
		try {
			pauseDownload(videoId, inForeground)
			return Result.success(Unit)
		} catch (cancellationException: CancellationException) {
			// CancellationException is rethrown ahead of the Throwable catch, so cancellation is
			// never retried or turned into Result.failure. On the JVM the coroutines
			// CancellationException is this same class.
			throw cancellationException
		} catch (error: Throwable) {
			// The call runs at most retryCount + 1 times. With retryCount = 2 that is three calls
			// and two one-second waits. A zero or negative count gives a single call and returns
			// its first error.
			if (retryCount <= 0 || attempt >= retryCount) return Result.failure(error)
			attempt++
			delay(1_000)
		}
	}
	// Reached only when the loop check finds the coroutine inactive. The result is then success
	// even though no call returned.
	return Result.success(Unit)
}
/**
 * Возобновление скачивания ролика с повторными попытками.
 *
 * Перед каждой попыткой дожидается [awaitResumeToApplication]. При ошибке ждёт секунду
 * и повторяет вызов, пока не исчерпано [retryCount] повторов.
 * Если корутина стала неактивной, попытки прекращаются без ошибки.
 *
 * @param videoId идентификатор ролика.
 * @param retryCount количество повторных попыток.
 *
 * @return [Result.failure] с последней ошибкой, если все попытки не удались.
 */
public suspend fun PlayerDownloadManager.resumeDownloadSafely(
	videoId: String,
	inForeground: Boolean,
	retryCount: Int
): Result<Unit> {
	var attempt = 0
	while (coroutineContext.isActive) {
		awaitResumeToApplication()
		try {
			resumeDownload(videoId, inForeground)
			return Result.success(Unit)
		} catch (cancellationException: CancellationException) {
			// Rethrown so cancellation ends the loop instead of being retried.
			throw cancellationException
		} catch (error: Throwable) {
			if (retryCount <= 0 || attempt >= retryCount) return Result.failure(error)
			attempt++
			delay(1_000)
		}
	}
	return Result.success(Unit)
}
/**
 * Возобновление неудавшегося скачивания ролика с повторными попытками.
 *
 * Перед каждой попыткой дожидается [awaitResumeToApplication]. При ошибке ждёт секунду
 * и повторяет вызов, пока не исчерпано [retryCount] повторов.
 * Если корутина стала неактивной, попытки прекращаются без ошибки.
 *
 * @param videoId идентификатор ролика.
 * @param retryCount количество повторных попыток.
 *
 * @return [Result.failure] с последней ошибкой, если все попытки не удались.
 */
public suspend fun PlayerDownloadManager.resumeFailedDownloadSafely(
	videoId: String,
	inForeground: Boolean,
	retryCount: Int
): Result<Unit> {
	var attempt = 0
	while (coroutineContext.isActive) {
		awaitResumeToApplication()
		try {
			resumeFailedDownload(videoId, inForeground)
			return Result.success(Unit)
		} catch (cancellationException: CancellationException) {
			// Rethrown so cancellation ends the loop instead of being retried.
			throw cancellationException
		} catch (error: Throwable) {
			if (retryCount <= 0 || attempt >= retryCount) return Result.failure(error)
			attempt++
			delay(1_000)
		}
	}
	return Result.success(Unit)
}
/**
 * Удаление ролика с повторными попытками.
 *
 * Перед каждой попыткой дожидается [awaitResumeToApplication]. При ошибке ждёт секунду
 * и повторяет вызов, пока не исчерпано [retryCount] повторов.
 * Если корутина стала неактивной, попытки прекращаются без ошибки.
 *
 * @param videoId идентификатор ролика.
 * @param retryCount количество повторных попыток.
 *
 * @return [Result.failure] с последней ошибкой, если все попытки не удались.
 */
public suspend fun PlayerDownloadManager.removeDownloadSafely(
	videoId: String,
	inForeground: Boolean = false,
	retryCount: Int = 1
): Result<Unit> {
	var attempt = 0
	while (coroutineContext.isActive) {
		awaitResumeToApplication()
		try {
			removeDownload(videoId, inForeground)
			return Result.success(Unit)
		} catch (cancellationException: CancellationException) {
			// Cancellation is rethrown rather than retried, as in every function here.
			throw cancellationException
		} catch (error: Throwable) {
			// With the default retryCount = 1 the removal is tried at most twice, one second
			// apart.
			if (retryCount <= 0 || attempt >= retryCount) return Result.failure(error)
			attempt++
			delay(1_000)
		}
	}
	return Result.success(Unit)
}
/**
 * Удаление всех роликов с повторными попытками.
 *
 * Перед каждой попыткой дожидается [awaitResumeToApplication]. При ошибке ждёт секунду
 * и повторяет вызов, пока не исчерпано [retryCount] повторов.
 * Если корутина стала неактивной, попытки прекращаются без ошибки.
 *
 * @param retryCount количество повторных попыток.
 *
 * @return [Result.failure] с последней ошибкой, если все попытки не удались.
 */
public suspend fun PlayerDownloadManager.removeAllDownloadsSafely(
	inForeground: Boolean,
	retryCount: Int
): Result<Unit> {
	var attempt = 0
	while (coroutineContext.isActive) {
		awaitResumeToApplication()
		try {
			removeAllDownloads(inForeground)
			return Result.success(Unit)
		} catch (cancellationException: CancellationException) {
			// Rethrown so cancellation ends the loop instead of being retried.
			throw cancellationException
		} catch (error: Throwable) {
			if (retryCount <= 0 || attempt >= retryCount) return Result.failure(error)
			attempt++
			delay(timeMillis = 1_000)
		}
	}
	return Result.success(Unit)
}
/**
 * Приостановка всех скачиваний с повторными попытками.
 *
 * Перед каждой попыткой дожидается [awaitResumeToApplication]. При ошибке ждёт секунду
 * и повторяет вызов, пока не исчерпано [retryCount] повторов.
 * Если корутина стала неактивной, попытки прекращаются без ошибки.
 *
 * @param retryCount количество повторных попыток.
 *
 * @return [Result.failure] с последней ошибкой, если все попытки не удались.
 */
public suspend fun PlayerDownloadManager.pauseAllDownloadsSafely(
	inForeground: Boolean,
	retryCount: Int
): Result<Unit> {
	var attempt = 0
	while (coroutineContext.isActive) {
		awaitResumeToApplication()
		try {
			pauseAllDownloads(inForeground)
			return Result.success(Unit)
		} catch (cancellationException: CancellationException) {
			// Rethrown so cancellation ends the loop instead of being retried.
			throw cancellationException
		} catch (error: Throwable) {
			if (retryCount <= 0 || attempt >= retryCount) return Result.failure(error)
			attempt++
			delay(1_000)
		}
	}
	return Result.success(Unit)
}
/**
 * Возобновление всех скачиваний с повторными попытками.
 *
 * Перед каждой попыткой дожидается [awaitResumeToApplication]. При ошибке ждёт секунду
 * и повторяет вызов, пока не исчерпано [retryCount] повторов.
 * Если корутина стала неактивной, попытки прекращаются без ошибки.
 *
 * @param retryCount количество повторных попыток.
 *
 * @return [Result.failure] с последней ошибкой, если все попытки не удались.
 */
public suspend fun PlayerDownloadManager.resumeAllDownloadsSafely(
	inForeground: Boolean,
	retryCount: Int
): Result<Unit> {
	var attempt = 0
	while (coroutineContext.isActive) {
		awaitResumeToApplication()
		try {
			resumeAllDownloads(inForeground)
			return Result.success(Unit)
		} catch (cancellationException: CancellationException) {
			// Rethrown so cancellation ends the loop instead of being retried.
			throw cancellationException
		} catch (error: Throwable) {
			if (retryCount <= 0 || attempt >= retryCount) return Result.failure(error)
			attempt++
			delay(1_000)
		}
	}
	return Result.success(Unit)
}
