/*
 * Supplies base host URLs for network requests and a conversion of a host URL into the legacy
 * executor's form.
 */
package ru.renritec.multiplatform.core.networkclient.utils

public interface RenritecHostProvider {
    public val hostWithApiPath: String
    public val renritecHost: String
    public val renritecGoyaHost: String

    @Deprecated("Used for Legacy Network Executor. Will be deleted with it.")
    public fun toLegacyHostUrl(renritecHost: String): String
}
