package ru.renritec.multiplatform.shared.video.serialcontent.data.model

sealed class SerialContentInfoResult {
    data class Success(val response: SerialContentInfoResponse) : SerialContentInfoResult()

    /**
     * The video is not part of a series.
     */
    object NotAvailable : SerialContentInfoResult()

    object Failed : SerialContentInfoResult()
}
