/*
 * Marks a function so its request config gets skipAuthorization set to true.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.auth.annotations

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.FUNCTION

@Target(FUNCTION)
@Retention(SOURCE)
public annotation class NoAuthorization
