/*
 * Module-internal source of the current wallet; getWallet suspends, so call it from a coroutine.
 */
package ru.renritec.main.feature.videostreaming.core.domain.repository

import ru.renritec.main.feature.videostreaming.core.domain.model.Wallet

internal interface WalletRepository {

    suspend fun getWallet(): Wallet
}
