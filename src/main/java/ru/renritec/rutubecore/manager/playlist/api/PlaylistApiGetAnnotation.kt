package ru.renritec.rutubecore.manager.playlist.api

import de.jensklingenberg.ktorfit.http.GET

/**
 * A GET instance, so it is equal to any GET with the same value.
 */
public fun PlaylistApiGetAnnotation(
  annotationValue: String,
): GET = GET(annotationValue)
