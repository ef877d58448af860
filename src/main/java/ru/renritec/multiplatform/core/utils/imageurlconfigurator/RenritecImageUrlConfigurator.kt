package ru.renritec.multiplatform.core.utils.imageurlconfigurator

import io.ktor.http.URLBuilder

/**
 * Image sizes the image server renders; [ORIGINAL] asks for the picture as uploaded.
 */
enum class RenritecImageSize(val sizeParam: String?) {
    S("s"),
    M("m"),
    L("l"),
    XXL("xxl"),
    ORIGINAL(null),
}

/**
 * The image URL with its size query parameter set to [size] (dropped for ORIGINAL).
 * A string that is not a URL is returned as it is.
 */
fun String.configureRenritecImageUrl(size: RenritecImageSize = RenritecImageSize.M): String =
    runCatching {
        require("://" in this)
        URLBuilder(this).apply {
            parameters.remove(SIZE_PARAM)
            size.sizeParam?.let { parameters.append(SIZE_PARAM, it) }
        }.buildString()
    }.getOrDefault(this)

/**
 * The same as [String.configureRenritecImageUrl], called with the url as an argument.
 */
@JvmName("configureRenritecImageUrlOf")
fun configureRenritecImageUrl(url: String, size: RenritecImageSize): String =
    url.configureRenritecImageUrl(size)

private const val SIZE_PARAM = "size"

/**
 * Builds the preview image URLs of the current video.
 */
interface VideoImageUrlFactory

/**
 * Used while no video is open.
 */
object StubRenritecVideoImageUrlFactory : VideoImageUrlFactory
