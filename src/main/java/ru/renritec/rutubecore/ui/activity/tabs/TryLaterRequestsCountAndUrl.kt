package ru.renritec.rutubecore.ui.activity.tabs

import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.ConnectionFailedRequestInfo
import ru.renritec.rutubeapi.network.executor.TryLaterInfo

// Total count of requests waiting for a retry, paired with the URL of the latest failed one.
internal fun tryLaterRequestsCountAndUrl(
    failedRequestsInfoList: List<ConnectionFailedRequestInfo>,
    info: TryLaterInfo
): Pair<Int, Any?> = (failedRequestsInfoList.size + info.count) to (failedRequestsInfoList.lastOrNull()?.request?.url
    ?: info.url)
