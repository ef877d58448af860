/*
 * Exposes a Ktorfit extension that builds the remote source as _AdvertDisableDataRemoteSourceImpl,
 * passing the Ktorfit instance and the given executor.
 */
@file:JvmName("_AdvertDisableDataRemoteSourceImplKt")

package ru.renritec.multiplatform.shared.advertdisable.data

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

public fun Ktorfit.createAdvertDisableDataRemoteSource(requestExecutor: RequestExecutor): AdvertDisableDataRemoteSource {
    return _AdvertDisableDataRemoteSourceImpl(this, requestExecutor)
}
