package ru.renritec.multiplatform.shared.advertdisable.domain.model

/**
 * The "disable ads" offer: a QR link with its texts.
 */
data class AdvertDisable(
    val url: String?,
    val image: String?,
    val title: String,
    val buttonText: String?,
    val description: String?,
)
