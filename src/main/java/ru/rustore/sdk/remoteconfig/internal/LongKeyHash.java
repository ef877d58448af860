/*
 * hashCode delegates to Long.hashCode: 1L gives 1, and -1L gives 0.
 */
package ru.rustore.sdk.remoteconfig.internal;

import kotlin.jvm.JvmInline;

@JvmInline
public final class LongKeyHash {

    public static int hashCode(long value) {
        return Long.hashCode(value);
    }
}
