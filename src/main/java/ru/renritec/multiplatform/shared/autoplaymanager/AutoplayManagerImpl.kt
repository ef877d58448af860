/*
 * Keeps the autoplay setting in an in-memory flow. The flow is filled asynchronously from AppPrefs
 * on creation, and each change is written back to AppPrefs in the background on defaultScope.
 * Reads never touch AppPrefs.
 */
package ru.renritec.multiplatform.shared.autoplaymanager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.appprefs.AppPrefs

/**
 * Класс [AutoplayManagerImpl] для управления автовоспроизведением в приложении.
 *
 */
class AutoplayManagerImpl(
    private val appPrefs: AppPrefs,
    private val defaultScope: CoroutineScope
) : AutoplayManager {

    /**
     * Null means the stored value has not loaded yet. compareAndSet in init fills it only while it
     * is still null, so a value set earlier through setAutoPlayEnabled is not overwritten by the
     * stored one.
     */
    private val cachedAutoplayEnabledFlow = MutableStateFlow<Boolean?>(null)

    init {
        defaultScope.launch {
            // Загружает текущее состояние автовоспроизведения из репозитория предпочтений.
            cachedAutoplayEnabledFlow.compareAndSet(null, appPrefs.loadIsNextVideoAuto())
        }
    }

    override fun isAutoplayEnabled(): Boolean {
        // While the value is still unloaded (null), this reports false.
        return cachedAutoplayEnabledFlow.value == true
    }

    override fun setAutoPlayEnabled(isEnabled: Boolean): Boolean {
        cachedAutoplayEnabledFlow.value = isEnabled
        defaultScope.launch {
            // Сохраняет новое состояние автовоспроизведения в репозиторий предпочтений.
            appPrefs.saveNextVideoMode(isEnabled)
        }
        return cachedAutoplayEnabledFlow.value == true
    }
}
