/*
 * Helpers that turn scheme-less or relative URLs into absolute ones.
 */
package ru.renritec.rutubecore.network.source

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.rutubeapi.network.common.SCHEME

fun formatNextUrl(next: String?): String? {
    if (next != null && SCHEME.values().any { next.startsWith(it.lowerCaseName) }) return next
    // Reached when next starts with no known scheme, so the HTTPS scheme is prepended.
    if (next != null && SCHEME.values().any { !next.startsWith(it.lowerCaseName) }) return SCHEME.HTTPS.lowerCaseName + next
    return null
}

fun repairApiUrl(url:String, hostProvider: RenritecHostProvider):String{
    val host = hostProvider.hostWithApiPath
    // URLs already under either host pass through; others lose one leading slash and get a host.
    return if (!url.startsWith(host) && !url.startsWith(hostProvider.renritecHost)) {
        if(url.contains("pangolin")){
            hostProvider.renritecHost + url.removePrefix("/")
        }
        else{
            host + url.removePrefix("/")
        }
    } else {
        url
    }
}
