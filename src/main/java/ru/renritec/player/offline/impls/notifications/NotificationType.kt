/*
 * Lists the notification kinds: failed, progress and completed.
 */
package ru.renritec.player.offline.impls.notifications

internal enum class NotificationType {

    Failed,
    Progress,
    Completed

}
