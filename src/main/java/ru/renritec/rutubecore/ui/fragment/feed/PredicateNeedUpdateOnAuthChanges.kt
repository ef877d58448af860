/*
 * Ignores the AuthorizedUser it gets and answers with needUpdateOnAuthChanges, so every user
 * change passes or none does.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser

internal class PredicateNeedUpdateOnAuthChanges(private val needUpdateOnAuthChanges: Boolean) :
    suspend (AuthorizedUser) -> Boolean {

    override suspend fun invoke(user: AuthorizedUser): Boolean = needUpdateOnAuthChanges
}
