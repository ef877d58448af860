package ru.renritec.main.feature.videostreaming.core.domain.repository

/**
 * Internal, so only this module can see or implement it.
 */
internal interface WalletRepository
