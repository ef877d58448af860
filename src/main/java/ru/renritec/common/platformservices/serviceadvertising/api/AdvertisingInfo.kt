/*
 * Mutable holder for an advertising id and a limit-ad-tracking flag, with equality and hashing
 * based on both fields; the internal constructor limits creation to this module.
 */
package ru.renritec.common.platformservices.serviceadvertising.api

class AdvertisingInfo internal constructor() {

    var id: String? = null

    var isLimitAdTrackingEnabled: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertisingInfo) return false

        if (id != other.id) return false
        if (isLimitAdTrackingEnabled != other.isLimitAdTrackingEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode.
        var result = id.hashCode()
        result = 31 * result + isLimitAdTrackingEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdvertisingInfo(id=$id, isLimitAdTrackingEnabled=$isLimitAdTrackingEnabled)"
    }
}
