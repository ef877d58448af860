/*
 * Wraps a string-keyed map, storing the caller's map itself after an unchecked cast, so later
 * changes to it show through.
 */
package ru.rustore.sdk.remoteconfig.internal;

import java.util.Map;

public final class ParamsHolder {
    public final Map<String, Object> values;

    public ParamsHolder(Map<String, ? extends Object> values) {
        this.values = (Map<String, Object>) values;
    }
}
