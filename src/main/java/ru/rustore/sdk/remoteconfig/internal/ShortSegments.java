/*
 * toString wraps the given text, so "a,b" becomes ShortSegments(ids=a,b) and null becomes
 * ShortSegments(ids=null).
 */
package ru.rustore.sdk.remoteconfig.internal;

import kotlin.jvm.JvmInline;

@JvmInline
public final class ShortSegments {

    public static String toString(String ids) {
        return "ShortSegments(ids=" + ids + ")";
    }
}
