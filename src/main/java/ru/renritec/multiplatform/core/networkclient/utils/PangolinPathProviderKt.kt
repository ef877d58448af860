/*
 * Builds a PangolinPathProvider whose full path is computed once: for the Tv target it is the host
 * provider's renritecHost followed by "pangolin/api/tv/".
 */
@file:JvmName("PangolinPathProviderKt")

package ru.renritec.multiplatform.core.networkclient.utils

import kotlin.jvm.JvmName

/**
 * Конструктор, для получения готовой реализации с путем до пангалин ресурса
 * */
public fun PangolinPathProvider(
    target: PangolinPathProvider.PangolinTarget,
    hostProvider: RenritecHostProvider,
): PangolinPathProvider =
    object : PangolinPathProvider {
        private val path = "pangolin/api/" + target.platform + "/"
        // Read at construction, so later changes to renritecHost are not seen.
        private val pathWithHost = hostProvider.renritecHost + path
        override val pangolinPathWithHost: String
            get() = pathWithHost
    }
