/*
 * Declares the device-linking repository's suspending calls: authorizing a device by user code,
 * and mapping a Throwable to a DeviceLinkingException.
 */
package ru.renritec.multiplatform.shared.devices.devicelinking.data

import ru.renritec.multiplatform.shared.devices.devicelinking.data.exceptions.DeviceLinkingException

internal class DeviceLinkingRepositoryImpl {

    suspend fun multipassDeviceAuthorize(userCode: String): Result<Unit> = TODO()

    suspend fun deviceAuthorize(userCode: String): Result<Any> = TODO()

    suspend fun detailMessageResolver(throwable: Throwable): DeviceLinkingException =
        TODO()

    suspend fun codeMessageResolver(throwable: Throwable): DeviceLinkingException =
        TODO()

    companion object

}
