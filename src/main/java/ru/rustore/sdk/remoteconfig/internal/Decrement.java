package ru.rustore.sdk.remoteconfig.internal;

public final class Decrement {

    /**
     * Negative inputs are accepted: previous(-1) is -2, and previous(Integer.MIN_VALUE) wraps to
     * Integer.MAX_VALUE.
     */
    public static int previous(int value) {
        // zero is rejected with a NullPointerException
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }
}
