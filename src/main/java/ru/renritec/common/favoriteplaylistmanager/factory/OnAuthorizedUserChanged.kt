/*
 * On an authorized-user change, reloads favourite playlist ids when logged in, otherwise clears
 * them.
 */
package ru.renritec.common.favoriteplaylistmanager.factory

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser

internal suspend fun FavoritePlaylistsManagerImpl.onAuthorizedUserChanged(
    authorizedUser: AuthorizedUser,
) {
    loadAllFavoritePlaylistsIdsOrClear()
}
