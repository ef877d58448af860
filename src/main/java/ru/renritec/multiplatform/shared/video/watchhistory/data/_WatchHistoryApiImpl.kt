/*
 * Implements the watch-history API by forwarding each call to a top-level request function. Every
 * call passes the fixed "mobile" namespace, the stored environment and the optional auth provider.
 * Loading the first page, loading a further page by its URL, clearing history by a type string and
 * deleting one video are all thin pass-throughs. Results and exceptions come straight from the
 * delegates.
 */
package ru.renritec.multiplatform.shared.video.watchhistory.data

import ru.renritec.multiplatform.core.networkclient.plugins.auth.AuthProvider

public class _WatchHistoryApiImpl(
    private val clientEnvironment: AppEnvironment,
    private val authProvider: AuthProvider?,
) : _WatchHistoryApi {
  public override suspend fun firstRequest(): PreviousVideosInfo {
    return _firstRequest(
      namespace = "mobile",
      authProvider = authProvider,
      clientEnvironment = clientEnvironment,
    )
  }

  /**
   * Takes the page URL from the caller rather than building it, so it depends on a value from an
   * earlier response.
   */
  public override suspend fun nextRequest(nextPageUrl: String): PreviousVideosInfo {
    return _nextRequest(
      namespace = "mobile",
      nextPageUrl = nextPageUrl,
      authProvider = authProvider,
      clientEnvironment = clientEnvironment,
    )
  }

  public override suspend fun deleteWatchHistory(type: String) {
    _deleteWatchHistory(
      namespace = "mobile",
      type = type,
      authProvider = authProvider,
      clientEnvironment = clientEnvironment,
    )
  }

  public override suspend fun deleteWatchedVideoById(videoId: String) {
    _deleteWatchedVideoById(
      namespace = "mobile",
      videoId = videoId,
      authProvider = authProvider,
      clientEnvironment = clientEnvironment,
    )
  }
}
