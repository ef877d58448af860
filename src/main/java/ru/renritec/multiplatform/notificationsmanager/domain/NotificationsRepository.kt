package ru.renritec.multiplatform.notificationsmanager.domain

/**
 * The user's notifications on the server; its calls are not in the sources.
 */
public interface NotificationsRepository
