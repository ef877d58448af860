/*
 * Reads and writes the selected Environment as its id string in a Settings store, under one
 * private key.
 */
@file:JvmName("EnvironmentKt")

package ru.renritec.mutliplatform.core.localstorage.preferences

import com.russhwolf.settings.Settings

internal fun Settings.getEnvironment(): Environment {
    val environmentId = getString(
        key = ENVIRONMENT_KEY_ID,
        defaultValue = Environment.PROD.id,
    )
    // An unknown stored id throws IllegalStateException; a missing key yields PROD.
    return Environment.values().firstOrNull { it.id == environmentId }
        ?: error(message = "Environment with id:$environmentId not founded")
}

internal fun Settings.setEnvironment(environment: Environment) {
    putString(key = ENVIRONMENT_KEY_ID, value = environment.id)
}

private const val ENVIRONMENT_KEY_ID: String = "ENVIRONMENT_KEY_ID"
