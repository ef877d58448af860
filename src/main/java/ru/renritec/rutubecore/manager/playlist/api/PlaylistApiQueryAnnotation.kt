package ru.renritec.rutubecore.manager.playlist.api

import de.jensklingenberg.ktorfit.http.Query

/**
 * Query marker carrying the parameter name and its encoded flag; an instance of the annotation itself, so it
 * equals any Query with the same two members.
 */
public fun PlaylistApiQueryAnnotation(
  annotationValue: String,
  encodedValue: Boolean,
): Query = Query(annotationValue, encodedValue)
