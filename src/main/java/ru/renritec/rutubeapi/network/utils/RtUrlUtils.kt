/*
 * Turns URLs into path segments relative to a base URL and builds URLs from an endpoint. The base
 * comes either from an Endpoint via getUrl() or as a plain string. The leading base is stripped,
 * the rest is split on slashes, and segments are read by index to classify a URL as channel,
 * person, TV show or user channel. The id getters run those checks first and only then read a
 * segment as an integer. The Endpoint and String overloads follow the same logic, and parse
 * failures come back as null or false instead of being thrown.
 */
package ru.renritec.rutubeapi.network.utils

import ru.renritec.rutubeapi.network.common.SCHEME
import ru.renritec.rutubeapi.network.endpoint.Endpoint

class RtUrlUtils {

    companion object {

        /**
         * Parts are joined with no separator added, so any slash between base, suffix and id must
         * already be in the base or in subscriptionSuffix.
         */
        fun createSubscriptionUrl(id: Int, channelType: ChannelType, endpoint: Endpoint):  String {
            return endpoint.getUrl() + channelType.subscriptionSuffix + id
        }

        fun getPersonIdFromMetainfoUrl(url: String?, endpoint: Endpoint): Int? {
            if (url.isNullOrEmpty().not()) {
                if (isPerson(url, endpoint)) {
                    val endpointId = url?.let { segment5(it, endpoint.getUrl()) }
                    return endpointId?.toIntOrNull()
                }
            }
            return null
        }

        /**
         * Takes the text after the last slash, so "…/17" gives 17, while "…/17/" gives an empty
         * string whose toInt throws; that is caught and becomes null.
         */
        fun getUserIdFromSubscriptionUrl(url: String?): Int? {
            return if (url.isNullOrEmpty()) {
                null
            } else {
                try {
                    val endpointId = url.substringAfterLast("/")
                    return endpointId.toInt()
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    null
                }
            }
        }

        /**
         * The user-channel check runs first, so a URL matching both kinds reads its id from the
         * third segment and never from the second. A URL of neither kind gives null.
         */
        fun getUserIdFromUserChannelUrl(url: String?, endpoint: Endpoint): Int? {
            return if (url == null) {
                null
            } else {
                return if (isUserChannel(url, endpoint)) {
                    segment5(url, endpoint.getUrl())?.toIntOrNull()
                } else if (isChannel(url, endpoint)) {
                    segment4(url, endpoint.getUrl())?.toIntOrNull()
                } else null
            }
        }

        /**
         * The match is a substring test on the first segment, not an equality test.
         */
        fun isChannel(url: String?, endpoint: Endpoint): Boolean {
            if (url.isNullOrEmpty().not()) {
                return segment3(url!!, endpoint.getUrl())?.contains(ChannelType.CHANNEL.suffix) ?: false
            }
            return false
        }

        /**
         * Joins the first two segments and tests whether the person suffix appears anywhere in
         * that text.
         */
        fun isPerson(url: String?, endpoint: Endpoint): Boolean {
            if (url.isNullOrEmpty().not()) {
                return segment34(url!!, endpoint.getUrl())?.contains(ChannelType.PERSON.suffix) ?: false
            }
            return false
        }

        fun isTvShow(url: String?, endpoint: Endpoint): Boolean {
            if (url.isNullOrEmpty().not()) {
                return segment34(url!!, endpoint.getUrl())?.contains(ChannelType.TV_SHOW.suffix) ?: false
            }
            return false
        }

        fun isUserChannel(url: String?, endpoint: Endpoint): Boolean {
            if (url.isNullOrEmpty().not()) {
                return segment34(url!!, endpoint.getUrl())?.contains(ChannelType.USER_CHANNEL.suffix) ?: false
            }
            return false
        }

        /**
         * The id comes from getUserIdFromUserChannelUrl, so channelUrl must be a channel or
         * user-channel URL under this endpoint's base.
         */
        fun createChannelPlaylistsUrl(channelUrl: String, endpoint: Endpoint): String {
            val userId = getUserIdFromUserChannelUrl(channelUrl, endpoint)
            return endpoint.getUrl() + "playlist/user/$userId/"
        }

        fun makeUrl(scheme: SCHEME, host: String): String {
            return "${scheme.lowerCaseName}://$host/"
        }

        /**
         * Only protocol-relative input ("//cdn/x.jpg") changes: it gets the endpoint's scheme, or
         * http when endpoint or scheme is null. Absolute and path-relative URLs and null are
         * returned unchanged.
         */
        fun relativeUrl(url: String?, baseUrl: String?, endpoint: Endpoint?): String? {
            var result = url
            if (result != null && !result.startsWith(SCHEME.HTTP.lowerCaseName, ignoreCase = true) && result.startsWith("//")) {
                val scheme = endpoint?.scheme?.lowerCaseName ?: SCHEME.HTTP.lowerCaseName
                result = "$scheme:$result"
            }
            return result
        }

        /**
         * fromDeeplink picks a base built from scheme and host instead of getUrl(). Unlike the
         * String overload, leading slashes are not trimmed, so a rest of "/a" yields "".
         */
        fun segment3(url: String, endpoint: Endpoint, fromDeeplink: Boolean): String? {
            return try {
                val baseUrl = if (fromDeeplink) getDeeplinkBaseUrl(endpoint) else endpoint.getUrl()
                val startIndex = url.indexOf(baseUrl)
                // The base is removed only when the URL starts with it; otherwise the whole URL,
                // scheme included, is scanned.
                val rest = if (startIndex == 0) url.substring(baseUrl.length) else url
                // indexOfFirst gives -1 when there is no slash; takeIf turns that into
                // rest.length, so the whole rest is returned.
                val endIndex = rest.indexOfFirst { it == '/' }.takeIf { it >= 0 } ?: rest.length
                rest.substring(0, endIndex)
            } catch (ex: Throwable) {
                null
            }
        }

        private fun getDeeplinkBaseUrl(endpoint: Endpoint): String {
            return makeUrl(endpoint.scheme, endpoint.host)
        }

        fun segment3(url: String, baseUrl: String): String? {
            return try {
                val startIndex = url.indexOf(baseUrl)
                val rest = if (startIndex == 0) url.substring(baseUrl.length) else url
                // Trimming first makes "/a/b" and "a/b/" both give "a"; split always returns at
                // least one element, so an empty rest yields "" rather than null.
                rest.trim('/').split('/').firstOrNull()
            } catch (ex: Throwable) {
                null
            }
        }

        // First two path segments after the base url, joined with "/"
        private fun segment34(url: String, baseUrl: String): String? {
            // take(2) returns fewer items for short paths, so "a" stays "a" and "a/b/c" becomes
            // "a/b".
            return try {
                val rest = url.indexOf(baseUrl).takeIf { it == 0 }?.let { url.substring(baseUrl.length) } ?: url
                rest.trim('/').split('/').let {
                    if (it.isEmpty()) null else it.take(2)
                }?.joinToString("/")
            } catch (ex: Throwable) {
                null
            }
        }

        fun segment4(url: String, baseUrl: String): String? {
            return try {
                val rest = url.indexOf(baseUrl).takeIf { it == 0 }?.let { url.substring(baseUrl.length) } ?: url
                // Second segment, or null when the path has fewer than two.
                rest.trim('/').split('/').getOrNull(1)
            } catch (ex: Throwable) {
                null
            }
        }

        fun segment5(url: String, baseUrl: String): String? {
            return try {
                val rest = url.indexOf(baseUrl).takeIf { it == 0 }?.let { url.substring(baseUrl.length) } ?: url
                rest.trim('/').split('/').let {
                    // Needs at least three segments, e.g. "a/b/c/d" gives "c"; shorter paths give
                    // null.
                    if (it.isEmpty() || it.size <= 2) null else it
                }?.get(2)
            } catch (ex: Throwable) {
                null
            }
        }

        fun segment6(url: String, baseUrl: String): String? {
            return try {
                val rest = url.indexOf(baseUrl).takeIf { it == 0 }?.let { url.substring(baseUrl.length) } ?: url
                // Fourth segment, or null when the path has fewer than four.
                rest.trim('/').split('/').getOrNull(3)
            } catch (ex: Throwable) {
                null
            }
        }

        /**
         * Same as the Endpoint overload, with endpointUrl used directly as the base.
         */
        fun createSubscriptionUrl(id: Int, channelType: ChannelType, endpointUrl: String): String {
            return endpointUrl + channelType.subscriptionSuffix + id
        }

        fun createChannelPlaylistsUrl(channelUrl: String, endpointUrl: String): String {
            // Resolves the id through the String overload, so channelUrl must share the
            // endpointUrl prefix.
            val userId = getUserIdFromUserChannelUrl(channelUrl, endpointUrl)
            return endpointUrl + "playlist/user/$userId/"
        }

        fun getPersonIdFromMetainfoUrl(url: String?, endpointUrl: String): Int? {
            if (url.isNullOrEmpty().not()) {
                if (isPerson(url, endpointUrl)) {
                    val endpointId = url?.let { segment5(it, endpointUrl) }
                    return endpointId?.toIntOrNull()
                }
            }
            return null
        }

        fun getUserIdFromUserChannelUrl(url: String?, endpointUrl: String): Int? {
            return if (url == null) {
                null
            } else {
                // Same order as the Endpoint version: the third segment for user channels, then
                // the second segment for plain channels.
                return if (isUserChannel(url, endpointUrl)) {
                    segment5(url, endpointUrl)?.toIntOrNull()
                } else if (isChannel(url, endpointUrl)) {
                    segment4(url, endpointUrl)?.toIntOrNull()
                } else null
            }
        }

        fun isChannel(url: String?, endpointUrl: String): Boolean {
            if (url.isNullOrEmpty().not()) {
                // Reads only the first segment, while the other kind checks read the first two.
                return segment3(url!!, endpointUrl)?.contains(ChannelType.CHANNEL.suffix) ?: false
            }
            return false
        }

        fun isPerson(url: String?, endpointUrl: String): Boolean {
            if (url.isNullOrEmpty().not()) {
                return segment34(url!!, endpointUrl)?.contains(ChannelType.PERSON.suffix) ?: false
            }
            return false
        }

        fun isTvShow(url: String?, endpointUrl: String): Boolean {
            if (url.isNullOrEmpty().not()) {
                return segment34(url!!, endpointUrl)?.contains(ChannelType.TV_SHOW.suffix) ?: false
            }
            return false
        }

        fun isUserChannel(url: String?, endpointUrl: String): Boolean {
            if (url.isNullOrEmpty().not()) {
                return segment34(url!!, endpointUrl)?.contains(ChannelType.USER_CHANNEL.suffix) ?: false
            }
            return false
        }
    }

}
