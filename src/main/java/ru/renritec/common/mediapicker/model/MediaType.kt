/*
 * The kinds of file the media picker can be asked for.
 */
package ru.renritec.common.mediapicker.model

enum class MediaType {
    VIDEO,
}
