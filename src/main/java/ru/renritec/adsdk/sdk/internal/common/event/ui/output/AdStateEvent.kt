package ru.renritec.adsdk.sdk.internal.common.event.ui.output

import ru.renritec.adsdk.api.ui.model.PlayingAdInfo

/**
 * Играющая реклама; null — реклама не играет.
 */
public class AdStateEvent(public val info: PlayingAdInfo?) : UiOutputEvent
