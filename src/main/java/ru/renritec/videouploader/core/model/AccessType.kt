/*
 * Three serializable singleton access options, each with a readResolve that returns the object
 * itself so deserialization yields the existing instance.
 */
package ru.renritec.videouploader.core.model

import java.io.Serializable

sealed class AccessType : Serializable {
    object BY_REF : AccessType() { private fun readResolve(): Any = BY_REF }
    object PRIVATE : AccessType() { private fun readResolve(): Any = PRIVATE }
    object ALL : AccessType() { private fun readResolve(): Any = ALL }
}
