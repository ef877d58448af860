package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.vast.event

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.event.FsmEvent
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * VAST паузы сохранён в хранилище группы.
 */
class AdGroupVastHolderVastReceivedEvent(val adBreakIndex: AdBreakIndex, val vast: Vast) : FsmEvent
