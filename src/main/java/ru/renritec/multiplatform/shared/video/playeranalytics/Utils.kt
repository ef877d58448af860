/*
 * Flattens stored stat parameters into mutable maps of key to string.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics

import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParametersStorage

/**
 * Keeps only each key's last value, or "" when the key has none.
 */
internal suspend fun StatParametersStorage.getEventParamsLastValues() = this.getAll().entries.associate { it.key to (it.value.lastOrNull()?.value ?: "") }.toMutableMap()

internal suspend fun StatParametersStorage.getEventParams() = this.getAll().entries.associate { mapping -> mapping.key to mapping.value.map { it.value }.asParamsString() }.toMutableMap()

/**
 * Joins items with commas, so ["a","b"] gives "a,b" and an empty list gives "". A leading "" adds
 * no comma, so ["","b"] gives "b".
 */
internal fun List<String>.asParamsString(): String {
    var result = ""
    forEach {
        result = if (result.isNotEmpty()) "$result," else result
        result += it
    }
    return result
}
