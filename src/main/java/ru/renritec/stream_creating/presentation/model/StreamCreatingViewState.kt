/*
 * Immutable state of the stream-creating screen. Its defaults describe an empty form with public
 * access, chat selected, donate off and publishing disabled.
 */
package ru.renritec.stream_creating.presentation.model

import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory

/**
 * Donate data starts in DonateViewState.Loading. The disabled-donate banner has an empty title and
 * a null subtitle, and both the banner and the RKN button stay hidden until set otherwise.
 */
internal data class StreamCreatingViewState(
    val streamCover: Uri? = null,
    val streamName: String = "",
    val streamDescription: String = "",
    val isAdult: Boolean = false,
    val category: ItemCategory? = null,
    val accessType: AccessType = AccessType.ALL,
    val accessString: String? = null,
    val isChatSelected: Boolean = true,
    val isPublishButtonEnabled: Boolean = false,
    val loading: Boolean = false,
    val isDonateSelected: Boolean = false,
    val donateViewState: DonateViewState = DonateViewState.Loading,
    val donateSelectorAdditionalText: AnnotatedString? = null,
    val donateDisabledBannerTitle: String = "",
    val donateDisabledBannerSubtitle: AnnotatedString? = null,
    val isRKNButtonVisible: Boolean = false,
    val isDonateDisabledBannerVisible: Boolean = false,
)
