package ru.renritec.common.mediapicker

import ru.renritec.common.mediapicker.model.BaseMediaGallery
import ru.renritec.common.mediapicker.model.MediaType

/**
 * Lets the user pick a file of the given type from the device gallery.
 */
interface MediaPickerManager {

    /**
     * Suspends until the user picks a file or closes the gallery; null when nothing was picked.
     */
    suspend fun getMediaGalleryOrNull(type: MediaType): BaseMediaGallery?
}
