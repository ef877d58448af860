/*
 * Result an author screen returns through the shared result dispatcher.
 */
package ru.renritec.common.navigation.args

import java.io.Serializable

import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.common.navigation.ScreenTransactionIdentifier

class AuthorScreenArgs {
    class Result(
        override val success: Boolean,
        override val identifier: Serializable? = null,
        val isAuthorOwner: Boolean? = null
    ) : ScreenTransactionIdentifier,
        ScreenResultDispatcher.Result {
        /**
         * A null owner flag counts as false. An update is needed only after a successful result
         * for the owner.
         */
        val isNeedUpdate: Boolean
            get() = isAuthorOwner == true && success
    }
}
