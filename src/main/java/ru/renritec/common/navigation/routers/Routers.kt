/*
 * Navigation contracts, each covering one destination, so a screen depends only on the routes it
 * uses. Most contracts take the args a screen needs. AuthRouter and DownloadedVideosRouter hold
 * only an enum that names where the flow was started from.
 */
package ru.renritec.common.navigation.routers

import androidx.fragment.app.DialogFragment
import ru.renritec.common.navigation.args.AuthorScreenArgs
import ru.renritec.common.navigation.args.MoreMenuScreenArgs
import ru.renritec.common.navigation.args.PlayerScreenArgs
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs

interface BackRouter {
    fun back()
}

interface SpeechRecognitionRouter {
    fun toSpeechRecognitionScreen(args: SpeechRecognitionScreenArgs)
}

interface AppSettingsRouter {
    fun toAppSettings()
}

interface LinkRouter {
    fun toLink(link: String)
}

interface CustomScreenRouter {
    fun toCustomScreen(fragment: DialogFragment)
}

interface ComplainRouter {
    fun toReportCommentScreen(commentId: String, commentText: String, videoId: String)
}

/**
 * There is no navigation method here. AuthSource.Profile only tags a sign-in as started from the
 * profile.
 */
interface AuthRouter {
    enum class AuthSource { Profile }
}

interface AuthorRouter {
    fun toAuthor(args: AuthorScreenArgs)
}

interface PlayerRouter {
    fun toPlayer(args: PlayerScreenArgs, sourceFrom: SourceFrom)
}

interface MoreMenuRouter {
    fun toMoreMenu(args: MoreMenuScreenArgs)
}

interface DownloadedVideosRouter {
    enum class DownloadsScreenSource { OwnTab }
}
