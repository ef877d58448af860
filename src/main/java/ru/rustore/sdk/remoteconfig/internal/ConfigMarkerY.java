/*
 * Empty final class body; only the default no-argument constructor exists.
 */
package ru.rustore.sdk.remoteconfig.internal;

public final class ConfigMarkerY {
}
