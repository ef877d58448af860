/*
 * Complaint targets, each with a type name and a link pattern.
 */
package ru.renritec.common.navigation.args

class ComplainScreenArgs {
    enum class ComplainType(
        val typeName: String,
        val referenceUrl: String
    ) {
        /**
         * Fill the link pattern's %s with the target's id using string formatting.
         */
        Video("video", "https://videohost.example/video/%s"),
        Channel("channel", "https://videohost.example/channel/%s"),
        Playlist("playlist", "https://videohost.example/plst/%s"),
        Comment("comment", "https://videohost.example/video/%s")
    }
}
