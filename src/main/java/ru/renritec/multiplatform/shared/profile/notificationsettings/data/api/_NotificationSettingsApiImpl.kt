/*
 * An internal implementation of NotificationSettingsApi with no constructor parameters and no
 * body.
 */
package ru.renritec.multiplatform.shared.profile.notificationsettings.data.api

internal class _NotificationSettingsApiImpl : NotificationSettingsApi
