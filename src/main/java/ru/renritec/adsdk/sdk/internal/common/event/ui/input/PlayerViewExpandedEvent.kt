/*
 * Stateless singleton UI input event; one shared instance serves every emission.
 */
package ru.renritec.adsdk.sdk.internal.common.event.ui.input

public object PlayerViewExpandedEvent : UiInputEvent
