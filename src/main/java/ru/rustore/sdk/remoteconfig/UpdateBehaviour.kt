package ru.rustore.sdk.remoteconfig

import kotlin.time.Duration

/**
 * Режим загрузки параметров.
 */
public sealed class UpdateBehaviour {
    /**
     * Базовый режим.
     */
    public data class Default(val minUpdateInterval: Duration) : UpdateBehaviour()

    /**
     * Поведение режима "снапшота" или "моментального снятия данных".
     */
    public data class Snapshot(val minUpdateInterval: Duration) : UpdateBehaviour()
}
