package ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Аннотация для функции Network Api, для включения запроса через пангалин.
 * */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
public annotation class PangolinSource
