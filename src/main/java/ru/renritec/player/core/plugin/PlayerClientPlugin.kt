package ru.renritec.player.core.plugin

import android.os.Bundle
import kotlin.properties.Delegates
import ru.renritec.player.core.player.CorePlayer

/**
 * Клиентский плагин, которому доступен плеер.
 */
abstract class PlayerClientPlugin {

    /**
     * Доступ к плееру из плагина.
     * Управление плеером, подключение Listener'а.
     */
    var player: CorePlayer by Delegates.notNull()

    /**
     * Custom команды, которые могут быть получены плагином.
     */
    open fun customCommandsSupported(): List<String> = listOf()

    /**
     * Передаёт команду в [processCommand], если она поддерживается плагином.
     */
    internal fun onCustomCommand(action: String, args: Bundle) {
        // An action not listed by customCommandsSupported is dropped silently, so an override must
        // list it here or processCommand never receives it.
        if (customCommandsSupported().contains(action)) {
            processCommand(action, args)
        }
    }

    /**
     * Обработка поддерживаемой custom команды с указанным action.
     */
    open fun processCommand(action: String, args: Bundle) {}
}
