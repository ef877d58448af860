package ru.renritec.multiplatform.core.networkclient.utils

/**
 * Интерфейс для провайдинга пути для PangolinSourcePlugin
 * */
public interface PangolinPathProvider {

    /**
     * Absolute base URL that the plugin joins to request paths by plain concatenation.
     */
    public val pangolinPathWithHost: String

    /**
     * platform becomes a path segment of the Pangolin URL.
     */
    public enum class PangolinTarget(public val platform: String) {
        Tv("tv"), Mobile("mobile")
    }
}
