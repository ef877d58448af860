package ru.renritec.adsdk.sdk.internal.common.event.ui.output

import ru.renritec.adsdk.sdk.internal.common.event.Event

/**
 * События от SDK к UI.
 */
public interface UiOutputEvent : Event
