package ru.renritec.main.feature.videostreaming.core.data.repository

import ru.renritec.main.feature.videostreaming.core.domain.model.Wallet
import ru.renritec.main.feature.videostreaming.core.domain.model.WalletStatus
import ru.renritec.main.feature.videostreaming.core.domain.repository.WalletRepository

/**
 * Internal, so only this module can use it. The tree holds no wallet request (_WalletApiImpl is
 * empty), so the status is always Error, which makes the form ask for a refresh.
 */
internal class WalletRepositoryImpl : WalletRepository {

    override suspend fun getWallet(): Wallet = Wallet(status = WalletStatus.Error, links = null)
}
