/*
 * Builds 16-byte time-ordered identifiers. Random bytes are overlaid with the 48-bit millisecond
 * clock in bytes 0 to 5, and then the version and variant bits are set. generate returns the bytes
 * as 32 lowercase hex characters without dashes.
 */
package ru.renritec.adsdk.sdk.internal.common.util

import java.security.SecureRandom

public object UUIDv7 {

    private val random = SecureRandom()

    @OptIn(ExperimentalStdlibApi::class)
    public fun generate(): String = generateBytes().toHexString()

    public fun generateBytes(): ByteArray = ByteArray(16).also {
        random.nextBytes(it)
        System.currentTimeMillis().let { currentTimeMillis ->
            it[0] = (currentTimeMillis shr 40 and 0xff).toByte()
            it[1] = (currentTimeMillis shr 32 and 0xff).toByte()
            it[2] = (currentTimeMillis shr 24 and 0xff).toByte()
            it[3] = (currentTimeMillis shr 16 and 0xff).toByte()
            it[4] = (currentTimeMillis shr 8 and 0xff).toByte()
            it[5] = (currentTimeMillis and 0xff).toByte()
        }
        // Keeps the low nibble and sets the high nibble to 7, the version.
        it[6] = (it[6].toInt() and 0x0F or 0x70).toByte()
        // Keeps the low six bits and sets the top two to binary 10, the variant.
        it[8] = (it[8].toInt() and 0x3F or 0x80).toByte()
    }
}
