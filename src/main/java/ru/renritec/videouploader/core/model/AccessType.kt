package ru.renritec.videouploader.core.model

import java.io.Serializable

/**
 * Each access level is a stateless singleton that can be serialized along with its holder.
 */
sealed class AccessType : Serializable {
    object BY_REF : AccessType()
    object PRIVATE : AccessType()
    object ALL : AccessType()
}
