/*
 * Marker type for every value that EventBus accepts and delivers.
 */
package ru.renritec.adsdk.sdk.internal.common.event

public interface Event
