/*
 * Pairs a wallet status with links that may be null.
 */
package ru.renritec.main.feature.videostreaming.core.domain.model

data class Wallet(
    val status: WalletStatus,
    val links: WalletLinks?,
)
