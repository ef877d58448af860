/*
 * Looks up the AwaitConnection annotation among the annotations stored in a Ktor request's
 * attributes; the presence check builds on that lookup.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations

import io.ktor.client.request.HttpRequestBuilder
import ru.renritec.multiplatform.core.networkclient.annotationutils.getAnnotations

internal fun HttpRequestBuilder.getAwaitConnectionAnnotation(): AwaitConnection? {
    // Yields null when no annotations are stored; if several AwaitConnection entries exist, the
    // first wins.
    return attributes.getAnnotations()
        ?.filterIsInstance<AwaitConnection>()
        ?.firstOrNull()
}

internal fun HttpRequestBuilder.hasAwaitConnectionAnnotation(): Boolean {
    return getAwaitConnectionAnnotation() != null
}
