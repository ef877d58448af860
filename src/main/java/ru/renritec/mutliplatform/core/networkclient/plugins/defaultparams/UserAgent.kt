/*
 * Builds the User-Agent string once from the device name, then reuses it for every getUserAgent
 * call.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.defaultparams

import ru.renritec.mutliplatform.core.platformutils.getDeviceName

private val UserAgent: String = "RenritecBlackAndroid(${getDeviceName()})"

internal fun getUserAgent() = UserAgent
