/*
 * Mutable holder of a single String key, null until assigned.
 */
package ru.rustore.sdk.remoteconfig.internal;

public final class ConfigKeyHolder {
    public String key;
}
