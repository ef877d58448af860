/*
 * Ktorfit extension that creates the TimestampRemoteDataSource implementation bound to this
 * Ktorfit instance and the given request executor.
 */
@file:JvmName("_TimestampRemoteDataSourceImplKt")

package ru.renritec.multiplatform.shared.authorization.captcha.data.remote

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor

@Suppress("NAME_SHADOWING", "RedundantVisibilityModifier", "RedundantUnitReturnType",
        "RemoveRedundantQualifierName", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER",
        "OPT_IN_USAGE", "PackageDirectoryMismatch", "UnusedImport", "unused", "USELESS_CAST",
        "DEPRECATION")
/**
 * Each call returns a new instance; CaptchaGenerator calls it once when building its data source.
 */
public fun Ktorfit.createTimestampRemoteDataSource(requestExecutor: RequestExecutor):
        TimestampRemoteDataSource = _TimestampRemoteDataSourceImpl(this, requestExecutor)
