package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.event.FsmEvent

/**
 * События проигрывания рекламы в плеере.
 */
internal sealed interface AdEvent : FsmEvent

/** Пауза [adBreakIndex]: [action] 0 — началась, 1 — закончилась ([isInterrupted] — не доиграна). */
internal class AdBreakEvent(
    val action: Int,
    val adBreakIndex: AdBreakIndex,
    val isInterrupted: Boolean = false,
) : AdEvent

/** Рекламная группа: [action] 1 — закончилась, плеер вернулся к контенту. */
internal class AdGroupEvent(val action: Int) : AdEvent

/** Позиция и длительность играющей рекламы, мс. */
internal class AdPositionEvent(val position: Long, val duration: Long) : AdEvent

/** Реклама не пошла за отведённое время. */
internal class AdStuckEvent : AdEvent
