package ru.renritec.multiplatform.core.networkclient.plugins.extensions.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Аннотация для функции Network Api.
 * value - флаг поведения при коде 3хх и 4хх http кодах
 * */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
public annotation class ExpectSuccess(val value: Boolean = true)
