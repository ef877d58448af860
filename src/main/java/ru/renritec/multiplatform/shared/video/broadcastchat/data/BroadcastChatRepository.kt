/*
 * Declares chat server access for one video id. One-shot reads of messages and audience info are
 * wrapped in Result, and flows of the same data are paced by refreshRateMs. The send and complain
 * calls report their outcomes as dedicated result types instead of Result.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data

import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteAudienceInfo
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteChatPage
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteMessageComplainResult
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteSendMessageResult

internal interface BroadcastChatRepository {
    suspend fun getMessages(videoId: String, messagesLimit: Int): Result<RemoteChatPage>

    suspend fun getAudienceInfo(videoId: String): Result<RemoteAudienceInfo>

    suspend fun sendMessage(videoId: String, message: String): RemoteSendMessageResult

    suspend fun complainOnMessage(videoId: String, messageId: String): RemoteMessageComplainResult

    fun getAudienceInfoFlow(videoId: String, refreshRateMs: Long): Flow<Result<RemoteAudienceInfo>>

    fun getMessagesFlow(videoId: String, messagesLimit: Int, refreshRateMs: Long): Flow<Result<RemoteChatPage>>
}
