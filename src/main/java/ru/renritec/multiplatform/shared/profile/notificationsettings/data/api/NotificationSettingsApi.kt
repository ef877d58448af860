package ru.renritec.multiplatform.shared.profile.notificationsettings.data.api

/**
 * The push notification settings on the server; its calls are not in the sources.
 */
internal interface NotificationSettingsApi
