package ru.renritec.multiplatform.shared.authorization.tokenstore.internal

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter

/**
 * The app's default parameters, sent as query parameters like on every other request.
 */
internal fun HttpRequestBuilder.attachDefaultParameters(defaultParameters: Map<String, String>) {
    defaultParameters.forEach { (name, value) -> parameter(name, value) }
}
