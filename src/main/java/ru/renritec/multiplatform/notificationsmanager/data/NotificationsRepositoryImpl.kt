package ru.renritec.multiplatform.notificationsmanager.data

import ru.renritec.multiplatform.notificationsmanager.domain.NotificationsRepository

/**
 * [NotificationsRepository] implementation.
 *
 */
public class NotificationsRepositoryImpl(
) : NotificationsRepository {


}
