/*
 * Creates a _PlaylistApiImpl bound to this Ktorfit instance and the given request executor.
 */
package ru.renritec.rutubecore.manager.playlist.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

public fun Ktorfit.createPlaylistApi(requestExecutor: RequestExecutor): PlaylistApi =
    _PlaylistApiImpl(this, requestExecutor)
