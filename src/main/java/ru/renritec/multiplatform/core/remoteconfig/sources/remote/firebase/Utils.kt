/*
 * Builds a FirebaseDataSource from a FirebaseRemoteConfig made by FirebaseRemoteConfigFactory. It
 * defaults to an 8-second fetch timeout and a zero minimum fetch interval, and is typed as
 * RemoteConfigDataSource.
 */
package ru.renritec.multiplatform.core.remoteconfig.sources.remote.firebase

import ru.renritec.multiplatform.core.remoteconfig.sources.RemoteConfigDataSource

fun FirebaseDataSource(
    fetchTimeoutInSeconds: Long = 8L,
    minimumFetchIntervalInSeconds: Long = 0L,
): RemoteConfigDataSource {
    return FirebaseDataSource(
        remoteConfig = FirebaseRemoteConfigFactory().create(),
        fetchTimeoutInSeconds = fetchTimeoutInSeconds,
        minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds,
    )
}
