/*
 * Content types the player screen distinguishes when opened.
 */
package ru.renritec.common.navigation.args

class PlayerScreenArgs {
    enum class PlayerContentType {
        VOD,
        LIVE,
        EVENT,
        CLIP
    }
}
