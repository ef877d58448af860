/*
 * Resolves the signed-in user's id for metadata work, throwing NotAuthorizedException instead of
 * returning null when nobody is authorized.
 */
package ru.renritec.player.downloadmanager.domain.utils

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.player.downloadmanager.domain.model.exceptions.VideoMetadataException

fun AuthorizationManager.getRequiredUserId(): Long {
    return authorizedUser.value?.userId ?: throw VideoMetadataException.NotAuthorizedException()
}
