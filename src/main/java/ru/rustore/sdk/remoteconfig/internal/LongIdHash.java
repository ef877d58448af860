/*
 * hashCode returns Long.hashCode(value), which XORs the value's high 32 bits into its low 32 bits.
 */
package ru.rustore.sdk.remoteconfig.internal;

import kotlin.jvm.JvmInline;

@JvmInline
public final class LongIdHash {

    public static int hashCode(long value) {
        return Long.hashCode(value);
    }
}
