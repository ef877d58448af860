/*
 * Camera status flags; a default-constructed state has every flag false.
 */
package ru.renritec.main.feature.videostreaming.camera

internal data class CameraXState(
    val isPrepared: Boolean = false,
    val isPreparing: Boolean = false,
    val isAvailable: Boolean = false,
    val isCameraSwitchingSupported: Boolean = false,
    val isFrontCamera: Boolean = false,
)
