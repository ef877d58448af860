package ru.renritec.multiplatform.shared.video.playeranalytics.storewriters.interval

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.IntervalsStatEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.eventsources.SourceEvent
import ru.renritec.multiplatform.shared.video.playeranalytics.providers.PipModeProvider
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.ParamTag
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParam
import ru.renritec.multiplatform.shared.video.playeranalytics.storewriters.StoreWriter

/**
 * Keeps the last recorded orientation and copies it into parameter storage at the start of each
 * interval. The value is not cleared after a write, so it carries over into later intervals.
 */
class IntervalsOrientationStoreWriter : StoreWriter(), KoinComponent {

    private val pipModeProvider: PipModeProvider by inject()

    // ориентация, сохранённая перед входом в PIP режим
    var prePipOrientation: StatParam.Orientation? = null
        internal set

    // последняя зафиксированная ориентация
    var cachedOrientation: StatParam.Orientation? = null
        internal set

    /**
     * Only IntervalStarted triggers a write and every other event is ignored. A new
     * cachedOrientation therefore reaches storage only when the next interval starts.
     */
    override fun processEvent(event: SourceEvent) {
        when (event) {
            is IntervalsStatEvent.IntervalStarted -> handleOrientation()

            else -> Unit
        }
    }

    // при входе в PIP сохраняет текущую ориентацию, при выходе сбрасывает её
    private fun handlePipModeChanged(isPip: Boolean) {
        if (isPip) {

            prePipOrientation = cachedOrientation

        } else {
            cachedOrientation = null
        }
    }

    private fun handleOrientationChanged(orientation: StatParam.Orientation) {
        // не переопределяем cachedOrientation в режиме PIP
        if (!pipModeProvider.isPipModeFlow.value) {
            // если ориентация совпадает с сохранённой до входа в PIP - сбрасываем обе
            prePipOrientation?.let {
                if (it == orientation) {
                    prePipOrientation = null
                    cachedOrientation = null
                    return
                }
            }

            // фиксируем изменение ориентации
            cachedOrientation = orientation
        }
    }

    // пишет в storage текущую ориентацию
    internal fun handleOrientation() {
        // The value is written with writeDeffered as its orientationString, so storage receives
        // the string form, not the enum.
        cachedOrientation?.let { orientation ->
            // если ориентации нет - ничего не делаем
            parametersStorage.writeDeffered(
                ParamTag.FromEvent.IntervalsStat.ORIENTATION,
                orientation.orientationString
            )
        }
    }
}
