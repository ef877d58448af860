package ru.rustore.sdk.remoteconfig

/**
 * Окружение для развертывания и конфигурации сервиса.
 */
public enum class Environment(public val value: String) {
    /**
     * Альфа-окружение.
     */
    ALPHA("ALPHA"),

    /**
     * Бета-окружение.
     */
    BETA("BETA"),

    /**
     * Релизное окружение.
     */
    RELEASE("RELEASE"),
}
