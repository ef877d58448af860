/*
 * Defines a closed set of device-linking failures. Each one carries an errorType and an
 * eventContext string, taken from private constants, plus an optional errorMessage. Fixed failures
 * are singleton objects, and Unknown is the only class, so it is the only case with a
 * caller-supplied message. Because the class is sealed, a when over its subtypes can be
 * exhaustive.
 */
package ru.renritec.multiplatform.shared.devices.devicelinking.data.exceptions

/**
 * errorMessage is kept as its own property and is not passed to Exception, so message stays null.
 */
internal sealed class DeviceLinkingException(
    val errorType: String = UNKNOWN,
    val eventContext: String = CHTO_TO_SLOMALOS,
    val errorMessage: String? = null,
) : Exception() {

    /**
     * Uses both defaults, so it shares its errorType and eventContext with Unknown and is told
     * apart only by type.
     */
    object MultipassMissingUserCode : DeviceLinkingException()

    object InvalidRequest : DeviceLinkingException(errorType = DEVICE, eventContext = SMART_TV)

    object InvalidCode : DeviceLinkingException(errorType = INVALID_CODE, eventContext = NEVERNYI_CODE)

    object ExpiredCode : DeviceLinkingException(errorType = EXPIRED_CODE, eventContext = KOD_USTAREL)

    object DeviceLimitExceeded : DeviceLinkingException(errorType = LIMIT_EXCEEDED, eventContext = LIMIT_USTROISTV)

    /**
     * Creates a new instance per call with errorMessage set, while the type and context keep their
     * defaults.
     */
    class Unknown(
        errorMessage: String,
    ) : DeviceLinkingException(errorMessage = errorMessage)

    companion object {
        private const val UNKNOWN = "undefind"
        private const val CHTO_TO_SLOMALOS = "chto_to_slomalos"
        private const val DEVICE = "device"
        private const val SMART_TV = "smart_tv"
        private const val INVALID_CODE = "code_wrong"
        private const val NEVERNYI_CODE = "nevernyi_kod"
        private const val EXPIRED_CODE = "code_expire"
        private const val KOD_USTAREL = "kod_ustarel"
        private const val LIMIT_EXCEEDED = "limit"
        private const val LIMIT_USTROISTV = "limit_5_ustroistv"
    }
}
