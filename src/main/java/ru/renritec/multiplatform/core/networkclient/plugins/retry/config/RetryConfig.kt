package ru.renritec.multiplatform.core.networkclient.plugins.retry.config

/**
 * Retries a failure that [matches] accepts up to [maxRetries] times, [delayMillis] apart.
 */
class RetryConfig(
    val maxRetries: Long,
    val delayMillis: Long,
    val matches: (Throwable) -> Boolean,
)
