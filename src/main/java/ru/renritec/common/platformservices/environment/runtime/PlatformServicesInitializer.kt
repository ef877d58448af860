package ru.renritec.common.platformservices.environment.runtime

import android.content.Context
import ru.renritec.common.platformservices.environment.api.PlatformServices

/**
 * Sets up the process-wide PlatformServices; called once from Application.onCreate.
 */
fun PlatformServices.Companion.initialize(applicationContext: Context) {
    instance = PlatformServicesImpl(applicationContext)
}
