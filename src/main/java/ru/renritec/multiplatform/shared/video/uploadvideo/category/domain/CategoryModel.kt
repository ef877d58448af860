package ru.renritec.multiplatform.shared.video.uploadvideo.category.domain

/**
 * A category a video can be uploaded or streamed under.
 */
public data class CategoryModel(
    val id: Int,
    val name: String,
)
