/*
 * Wraps a lambda that reads authorizationManager.onAppUserChanged into a GetAppUserChangedFlow, so
 * callers depend only on that type.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.domain

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager

fun GetAppUserChangedFlow(authorizationManager: AuthorizationManager) = GetAppUserChangedFlow {
    authorizationManager.onAppUserChanged
}
