package ru.renritec.multiplatform.core.networkclient.plugins.retry.config

internal class RetryConfig {
    val delayMillis: Long
        get() = throw NullPointerException()
}
