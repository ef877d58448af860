package ru.renritec.main.feature.videostreaming.core.data.repository

import ru.renritec.main.feature.videostreaming.core.domain.repository.WalletRepository

/**
 * Internal, so only this module can use it; WalletRepository declares no members, so nothing is
 * overridden here.
 */
internal class WalletRepositoryImpl : WalletRepository
