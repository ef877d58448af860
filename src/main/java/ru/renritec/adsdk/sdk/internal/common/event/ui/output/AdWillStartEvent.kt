package ru.renritec.adsdk.sdk.internal.common.event.ui.output

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * Реклама начнётся через [leftMs]; null — отсчёта нет.
 */
public class AdWillStartEvent(public val leftMs: Ms?) : UiOutputEvent {
    public companion object {
        public val empty: AdWillStartEvent = AdWillStartEvent(null)
    }
}
