package ru.renritec.common.mediapicker.model

/**
 * A file picked from the device gallery, or the failure to pick one.
 *
 * @param contentPath content uri of the file
 */
abstract class BaseMediaGallery(val contentPath: String)
