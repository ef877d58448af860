package ru.renritec.rutubeapi.network.endpoint

import ru.renritec.rutubeapi.network.common.SCHEME

/**
 * The API endpoint of the video host. A host given with its own "http://" prefix (a local or test
 * server) keeps that scheme.
 */
class RenritecEndpoint @JvmOverloads constructor(
    host: String,
    root: String,
    scheme: SCHEME,
    query: Map<String, String?>? = null,
) : Endpoint(
    host = host.substringAfter("://"),
    path = root,
    scheme = if (host.startsWith("${SCHEME.HTTP.lowerCaseName}://")) SCHEME.HTTP else scheme,
    extraGetParams = query?.entries?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap(),
)
