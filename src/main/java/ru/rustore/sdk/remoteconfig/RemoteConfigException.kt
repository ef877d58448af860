/*
 * Groups remote config errors in a sealed hierarchy, so a when over them can be exhaustive without
 * an else branch. Each subclass passes its message and optional cause up to the Throwable
 * constructor.
 */
package ru.rustore.sdk.remoteconfig

/**
 * Extends Throwable directly rather than Exception, so a catch of Exception does not catch these
 * errors.
 */
public sealed class RemoteConfigException(
    override val message: String,
    override val cause: Throwable? = null,
) : Throwable(message, cause) {

    /**
     * Each data subclass compares by its constructor values, so two errors with equal message and
     * cause are equal.
     */
    public data class RemoteConfigCommonException(
        override val message: String,
        override val cause: Throwable? = null,
    ) : RemoteConfigException(message = message, cause = cause)

    public data class RemoteConfigClientNotCreated(
        override val message: String,
        override val cause: Throwable? = null,
    ) : RemoteConfigException(message = message, cause = cause)

    public data class RemoteConfigClientAlreadyExist(
        override val message: String,
        override val cause: Throwable? = null,
    ) : RemoteConfigException(message = message, cause = cause)

    public data class FailedToReceiveRemoteConfig(
        override val message: String,
        override val cause: Throwable? = null,
    ) : RemoteConfigException(message = message, cause = cause)

    public data class BackgroundConfigUpdateError(
        override val message: String,
        override val cause: Throwable? = null,
    ) : RemoteConfigException(message = message, cause = cause)

    /**
     * code also takes part in equals, hashCode and toString.
     */
    public data class RemoteConfigNetworkException(
        val code: Int,
        override val message: String,
        override val cause: Throwable? = null,
    ) : RemoteConfigException(message = message, cause = cause)

    public data class RemoteConfigCastException(
        override val message: String,
        override val cause: Throwable? = null,
    ) : RemoteConfigException(message = message, cause = cause)
}
