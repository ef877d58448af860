/*
 * Pairs each URL scheme with the lowercase text written before "://".
 */
package ru.renritec.rutubeapi.network.common

enum class SCHEME(val lowerCaseName: String) {
    HTTP("http"), HTTPS("https")
}
