/*
 * Contract for reporting an error code to a nullable collection of URLs.
 */
package ru.renritec.adsdk.sdk.internal.core.aderror.repository

internal interface AdErrorRepository {
    fun trackErrors(urls: Collection<String>?, errorCode: Int)
}
