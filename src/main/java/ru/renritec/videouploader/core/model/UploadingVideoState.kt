/*
 * Turns the id of an upload's action reason into a lifecycle state, sending denial codes through
 * DeniedVideoReason and reporting unrecognised codes to Crashlytics.
 */
package ru.renritec.videouploader.core.model

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable
import ru.renritec.rutubeapi.network.request.video.RtActionReason

sealed class UploadingVideoState : Serializable {
    object Uploading : UploadingVideoState()
    /**
     * The reason is nullable because DeniedVideoReason.getById returns null for codes it does not
     * know.
     */
    data class Denied(val reason: DeniedVideoReason?): UploadingVideoState()
    object Processing : UploadingVideoState()
    object Moderation : UploadingVideoState()
    object Published : UploadingVideoState()
    object Unsupported : UploadingVideoState()

    companion object{
        fun getFromInfoResponse(actionReason: RtActionReason): UploadingVideoState {
            return when (actionReason.id){
                5L -> Uploading
                // This list matches the codes in DeniedVideoReason.getById, so reason is set here,
                // and id is non-null once it matched a constant, so the non-null assertion holds.
                4L,7L,8L,17L,21L,31L,38L,39L,40L,41L,42L,43L,44L,45L,46L,47L,48L,49L,50L,51L,52L -> Denied(DeniedVideoReason.getById(actionReason.id!!.toInt()))
                32L -> Moderation
                0L -> Published
                15L -> Processing
                else -> {
                    // A null id also lands here, so it is reported and mapped to Unsupported.
                    FirebaseCrashlytics.getInstance().recordException(UnsupportedUploadStatusException(actionReason.id))
                    Unsupported
                }
            }
        }
    }
}
