/*
 * Sealed event root; direct implementers must live in this module and package.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event

import ru.renritec.adsdk.sdk.internal.common.event.Event

internal sealed interface Media3Event : Event
