package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.event.FsmEvent
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * События последовательной загрузки VAST рекламной группы.
 */
interface AdGroupVastLoaderEvent : FsmEvent

/** Начата загрузка VAST паузы по заполненному адресу [url]. */
class AdGroupVastLoaderStartLoadAdBreakEvent(val adBreakIndex: AdBreakIndex, val url: String) : AdGroupVastLoaderEvent

/** Получен VAST (или ошибка) паузы. */
class AdGroupVastLoaderVastReceivedEvent(val adBreakIndex: AdBreakIndex, val result: Vast) : AdGroupVastLoaderEvent

/** Загрузка всех пауз группы закончена. */
class AdGroupVastLoaderCompletedEvent : AdGroupVastLoaderEvent
