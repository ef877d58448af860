package ru.renritec.player.core.plugin

import android.annotation.SuppressLint
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import kotlin.properties.Delegates
import ru.renritec.player.core.PlaybackService

/**
 * Плагин на стороне сервиса, которому доступен [PlaybackService].
 */
abstract class PlayerServicePlugin : PlayerServiceCommandReceiver {

    /**
     * Доступ к внутренностям [PlaybackService].
     * Управление плеером, подключение Listener'а.
     */
    var playbackService: PlaybackService by Delegates.notNull()
        /**
         * Only this class can assign the service. Reading it before assignment throws
         * IllegalStateException from Delegates.notNull.
         */
        private set

    internal fun attach(service: PlaybackService) {
        playbackService = service
    }

    /**
     * Получение команды из клиента
     * Функцию нужно использовать для реализации Custom Commands в [MediaController]
     * return Result of the command
     */
    @SuppressLint("WrongConstant")
    override suspend fun receiveCommand(command: SessionCommand): SessionResult =
        super.receiveCommand(command)
}
