/*
 * Operating system codes for log events; Android is encoded as 'A'.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogAppOs (val code: Char) {
    Android('A')
}
