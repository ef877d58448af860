/*
 * Interface with no members, implemented by the settings repository.
 */
package ru.renritec.adsdk.sdk.internal.core.settings.repository

internal interface SettingsMutableRepository
