package ru.renritec.adsdk.sdk.internal.common.event.ui.input

import ru.renritec.adsdk.sdk.internal.common.event.Event

/**
 * События от UI к SDK.
 */
public interface UiInputEvent : Event
