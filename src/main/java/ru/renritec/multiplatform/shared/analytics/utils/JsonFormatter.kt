package ru.renritec.multiplatform.shared.analytics.utils

import kotlinx.serialization.json.Json

/**
 * Encodes analytics payloads (list impressions and the like).
 */
val jsonFormatter: Json = Json {
    encodeDefaults = true
}
