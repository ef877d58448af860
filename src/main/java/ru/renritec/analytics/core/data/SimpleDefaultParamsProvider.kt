/*
 * Builds the common analytics parameters from injected providers. Device ID and client ID are read
 * once at construction, while user ID and UUID are queried again on each call.
 */
package ru.renritec.analytics.core.data

import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInMillis
import ru.renritec.mutliplatform.core.platformutils.getSystemTimeZone

class SimpleDefaultParamsProvider(
    cidProvider: () -> String,
    private val userIdProvider: () -> String?,
    deviceIdProvider: () -> String?,
    private val uuidProvider: () -> String?,
) : DefaultParamsProvider {

    private val deviceId = deviceIdProvider()
    private val cId = cidProvider()
    /**
     * Fixed on first use from the client ID and that moment's time, then reused for every later
     * call on this instance.
     */
    private val sessionId: String by lazy {
        "${cId}_${getSystemTimeInMillis()}"
    }

    /**
     * The timestamp is taken fresh on each call, unlike the cached session and device values.
     */
    override fun getCommonParametersAsArray(): Array<Pair<String, String?>> {
        // user_auth is "1" or "0". sso_source is "renritec" only when a user ID exists, and null
        // otherwise.
        return arrayOf(
            "cid" to cId,
            "session_id" to sessionId,
            "user_id" to userIdProvider(),
            "user_auth" to asParamValue(userIdProvider() != null).toString(),
            "sso_source" to if (userIdProvider() != null) "renritec" else null,
            "sso_id" to userIdProvider(),
            "device_id" to deviceId,
            "event_timestamp" to getSystemTimeInMillis().toString(),
            "event_timezone" to getSystemTimeZone(),
            "uuid" to uuidProvider()
        )
    }

    private fun asParamValue(value: Boolean) = if (value) 1 else 0
}
