package ru.renritec.player.core.plugin

import android.os.Bundle
import android.util.Log
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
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
     * Scope of the plugin's collectors: on the player's thread, failures are logged.
     */
    private val collectorsScope by lazy { CoroutineScope(SupervisorJob() + player.playerDispatcher + exceptionHandler()) }

    /**
     * Called once the plugin is attached to [player].
     */
    open fun onInit() {}

    /**
     * A plugin coroutine that fails is logged and does not take the player down.
     */
    fun exceptionHandler(): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, error -> Log.e(javaClass.simpleName, "Plugin coroutine failed", error) }

    /**
     * Collects [flow] for as long as the plugin is attached.
     */
    fun <T> registerCoroutineCollector(flow: Flow<T>, collector: suspend (T) -> Unit) {
        collectorsScope.launch { flow.collect { collector(it) } }
    }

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
