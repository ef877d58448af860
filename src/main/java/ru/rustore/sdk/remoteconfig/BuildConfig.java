package ru.rustore.sdk.remoteconfig;

public final class BuildConfig {
    public static final Integer MIN_AVAILABLE_UPDATE_INTERVAL = 900;
}
