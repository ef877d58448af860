package ru.renritec.rutubeapi.exception

/**
 * A request failed in a way that no other error describes.
 */
class UnknownErrorException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
