/*
 * Wallet states, each paired with a lowercase remote string; the empty companion object gives
 * extension functions a place to attach.
 */
package ru.renritec.main.feature.videostreaming.core.domain.model

enum class WalletStatus(
    val remoteName: String,
) {
    NoWallet("nowallet"),
    WalletCanceled("walletcanceled"),
    WalletCreating("walletcreating"),
    WalletUprid("walletuprid"),
    WalletFull("walletfull"),
    NoWalletRKN("nowalletrkn"),
    WalletRKN("walletrkn"),
    Error("error"),
    None("none"),
    ;

    companion object
}
