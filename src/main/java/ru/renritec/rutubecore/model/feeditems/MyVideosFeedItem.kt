/*
 * Entry for one of the user's own videos that pairs the resource with its upload status. It also
 * tells the list's diffing whether its contents changed.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.ui.adapter.diffutilcallbacks.DiffUtilPayloadProvider
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel

class MyVideosFeedItem(
    resource: RtResourceResult,
    feedSource: RtFeedSource?,
    cellStyle: CellStyle,
    sourceLoaderFrom: BaseSourceLoader? = null,
    product: Int? = null,
    val uploadVideoStatusModel: UploadingVideoStatusModel
) : DefaultFeedItem(
    resource = resource,
    feedSource = feedSource,
    cellStyle = cellStyle,
    sourceLoaderFrom = sourceLoaderFrom,
    product = product
), Serializable, DiffUtilPayloadProvider {

    /**
     * Never reassigned in this class, so the override below always returns false.
     */
    private var isSupportUpdateSubscribers: Boolean = false

    /**
     * Uploading, processing and moderation are the states in which the status is still expected to
     * change.
     */
    fun isUpdatable(): Boolean {
        return uploadVideoStatusModel.uploadingState == UploadingVideoState.Uploading
                || uploadVideoStatusModel.uploadingState == UploadingVideoState.Processing
                || uploadVideoStatusModel.uploadingState == UploadingVideoState.Moderation
    }

    override fun isSupportUpdateSubscribers() =
        isSupportUpdateSubscribers

    override fun areContentsTheSame(objectEquals: Any): Boolean {
        // While the upload is in progress the item never counts as unchanged, so it is rebound on
        // every refresh.
        return if (!isUpdatable()) {
            // Once settled, only the description model and view count are compared; the resource
            // and other status fields are ignored.
            objectEquals is MyVideosFeedItem
                    && objectEquals.uploadVideoStatusModel.uploadVideoDescriptionModel == uploadVideoStatusModel.uploadVideoDescriptionModel
                    && objectEquals.uploadVideoStatusModel.viewsCount == this.uploadVideoStatusModel.viewsCount
        } else {
            false
        }
    }
}
