/*
 * Sealed exception types: a stateless NotDeleted singleton and Unknown, whose errorMessage is not
 * passed on as the Exception message.
 */
package ru.renritec.multiplatform.shared.devices.linkeddeviceslist.data.exceptions

public sealed class LinkedDevicesException : Exception() {

    public object NotDeleted : LinkedDevicesException()

    public class Unknown(
        public val errorMessage: String,
    ): LinkedDevicesException()
}
