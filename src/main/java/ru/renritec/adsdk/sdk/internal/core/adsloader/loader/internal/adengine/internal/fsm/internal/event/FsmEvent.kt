/*
 * Marker interface, an Event subtype that adds no members of its own.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.event

import ru.renritec.adsdk.sdk.internal.common.event.Event

interface FsmEvent : Event
