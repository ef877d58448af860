package ru.renritec.player.downloadmanager.utils

import ru.renritec.player.offline.impls.notifications.RemoteNotificationBitmapPreloader

internal class RenritecDownloadNotificationBitmapPreloader : RemoteNotificationBitmapPreloader() {
}
