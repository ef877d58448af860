package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.configuration

/**
 * When the plugin's default Cache-Control is applied to a response.
 */
public enum class DefaultEmulatingStrategy {
    NONE,
    ONLY_NON_CACHED_REQUESTS,
}
