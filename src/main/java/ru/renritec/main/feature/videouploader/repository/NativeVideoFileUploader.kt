package ru.renritec.main.feature.videouploader.repository

import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ProgressListener
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.RtUploadVideoResponse

/**
 * Sends a video file to an upload session from byteOffset on; a failure stays in the answer's
 * exception and code.
 */
interface NativeVideoFileUploader {

    fun upload(filePath: String, sessionId: String, byteOffset: Long, listener: ProgressListener): RtUploadVideoResponse
}
