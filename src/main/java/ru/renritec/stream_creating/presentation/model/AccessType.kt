/*
 * Two serializable stream access options, holding the string values "public" and "private".
 */
package ru.renritec.stream_creating.presentation.model

import java.io.Serializable

internal sealed class AccessType(val value: String) : Serializable {
    object ALL : AccessType("public")
    object PRIVATE : AccessType("private")
}
