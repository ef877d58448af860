/*
 * Holds one retry event: the request URL, the retry count and the last response code.
 */
package ru.renritec.rutubeapi.network.executor

data class TryLaterInfo(val url: String?, val count: Int, val lastCode: Int?)
