/*
 * Holds one ConfigSnapshot reference; volatile makes each newly assigned snapshot visible to reads
 * on other threads.
 */
package ru.rustore.sdk.remoteconfig.internal;

public final class ConfigRef {
    public volatile ConfigSnapshot config;
}
