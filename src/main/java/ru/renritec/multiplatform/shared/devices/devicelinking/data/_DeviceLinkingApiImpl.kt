/*
 * Declares an internal, empty class named _DeviceLinkingApiImpl.
 */
package ru.renritec.multiplatform.shared.devices.devicelinking.data

internal class _DeviceLinkingApiImpl
