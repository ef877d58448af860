/*
 * Looks keys up in data: containsKey tests presence, and getString throws
 * RemoteConfigCastException for an absent key.
 */
package ru.rustore.sdk.remoteconfig

/**
 * Values of one received config.
 */
public class RemoteConfig(public val data: Map<String, String>) {
    public fun containsKey(key: String): Boolean = data.containsKey(key)

    public fun getString(key: String): String =
        data[key] ?: throw RemoteConfigException.RemoteConfigCastException("No value for $key")
}
