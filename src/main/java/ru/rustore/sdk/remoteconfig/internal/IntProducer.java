/*
 * Single-method interface whose invoke takes no arguments and returns an int.
 */
package ru.rustore.sdk.remoteconfig.internal;

public interface IntProducer {
    int invoke();
}
