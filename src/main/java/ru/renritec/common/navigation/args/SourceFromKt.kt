/*
 * Turns a null source into a new Unknown instance.
 */
@file:JvmName("SourceFromKt")

package ru.renritec.common.navigation.args

fun SourceFrom?.orSourceUnknown(): SourceFrom = this ?: SourceFrom.Unknown()
