package ru.renritec.rutubeapi.network.request.profile.uploadvideo

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

/**
 * The answer to the upload of a video file; success and error are those of [BaseJsonResponse].
 */
class RtUploadVideoResponse : BaseJsonResponse()
