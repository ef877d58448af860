package ru.renritec.multiplatform.shared.video.playeranalytics.storewriters

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.providers.PipModeProvider
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParam

/**
 * Storewriter для ориентации
 */
internal class OrientationStoreWriter : StoreWriter(), KoinComponent {
    /**
     * Resolved lazily from Koin on first access.
     */
    val pipModeProvider by inject<PipModeProvider>()
    private var cachedOrientation: StatParam.Orientation? = null
    private var prePipOrientation: StatParam.Orientation? = null

    /**
     * Leaving PiP drops the cached orientation but keeps prePipOrientation for the next
     * comparison.
     */
    fun handlePipModeChanged(isPip: Boolean) {
        if (isPip) {
            // вошли в pip, сохраняем текущую ориентацию
            prePipOrientation = cachedOrientation
        } else {
            // вышли из pip, очищаем инфу об ориентации
            cachedOrientation = null
        }
    }

    fun handleOrientationChanged(orientation: StatParam.Orientation) {
        // Checked before anything else, so orientation changes seen while in PiP never touch
        // either cache.
        if (pipModeProvider.isPipModeFlow.value) {
            // мы в pip, смену ориентации игнорируем
            return
        }

        // prePipOrientation is cleared only here, so it keeps matching until that orientation
        // arrives again.
        if (prePipOrientation == orientation) {
            // была ориентация до pip и она совпадает с новой, ориентацию не запоминаем
            prePipOrientation = null
            cachedOrientation = null
        } else {
            // закешируем ориентацию
            cachedOrientation = orientation
        }
    }

    override fun processEvent(event: SourceEvent) {
    }

    /**
     * Записывает ориентацию в стор и удаляет заначение ориентации из кеша
     */
    fun handleOrientation() {
        val orientation = cachedOrientation
        if (orientation != null) {
            parametersStorage.write(orientation)
            cachedOrientation = null
        }
    }
}
