package ru.rustore.sdk.remoteconfig.internal

/**
 * The last received config values.
 */
class ConfigSnapshot(val data: Map<String, String>)
