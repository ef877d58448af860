package ru.renritec.common.navigation.routers

import androidx.fragment.app.DialogFragment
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

interface AuthRouter {
    enum class AuthSource { Profile }
}

interface AuthorRouter

interface PlayerRouter

interface MoreMenuRouter

interface DownloadedVideosRouter {
    enum class DownloadsScreenSource { OwnTab }
}
