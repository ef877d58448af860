package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Аннотация, передавая которую в метод можно указать, что он должен быть вызван только с интернетом.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
public annotation class AwaitConnection(val isSilence: Boolean = false)
