package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver

import java.io.EOFException
import java.io.IOException
import okhttp3.internal.http2.StreamResetException

/**
 * True only for IOExceptions that are not EOF, not caused by EOF, and not HTTP/2 stream resets.
 */
fun Throwable.isInternetConnectionException(): Boolean {
    // Checking IOException
    if (this !is IOException) {
        return false
    }

    // created when TCP connection, that is in progress of exchanging data breaks on force close
    // or some time after when some data is expected from peer but peer does not sends data
    // and already closed connection (e.g. peer killed process)
    if (this is EOFException || cause is EOFException) {
        return false
    }

    if (this is StreamResetException) {
        // stream reset by remote peer
        return false
    }

    return true
}
