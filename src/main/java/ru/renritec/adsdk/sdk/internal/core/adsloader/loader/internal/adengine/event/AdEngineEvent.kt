package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event

import ru.renritec.adsdk.sdk.internal.common.event.Event

/**
 * Ивенты для предзагрузчика
 */
internal sealed interface AdEngineEvent : Event
