/*
 * Maps a WalletStatus to the description and button title of the donate dialog. Any status not
 * listed falls back to a generic description and a plain acknowledgement title.
 */
package ru.renritec.stream_creating.presentation.mapper

import ru.renritec.main.feature.videostreaming.core.domain.model.WalletStatus

/**
 * Texts of the donate dialog for a wallet status that does not allow donates.
 */
internal class WalletStatusMapper {

    /**
     * NoWallet and NoWalletRKN share one text. WalletCreating gets its own description here but
     * the fallback title in title().
     */
    fun description(status: WalletStatus): String = when (status) {
        WalletStatus.NoWallet,
        WalletStatus.NoWalletRKN -> "Чтобы принимать донаты, подключите кошелёк"
        WalletStatus.WalletCanceled -> "Кошелёк отключён. Подключите его снова, чтобы принимать донаты"
        WalletStatus.WalletCreating -> "Кошелёк создаётся. Донаты станут доступны, когда он будет готов"
        WalletStatus.WalletRKN -> "Чтобы принимать донаты, подтвердите данные кошелька"
        else -> "Донаты недоступны"
    }

    /**
     * NoWallet, NoWalletRKN and WalletCanceled get a connect-wallet title and WalletRKN a confirm
     * title. Every other status, WalletCreating included, gets the acknowledgement title.
     */
    fun title(status: WalletStatus): String = when (status) {
        WalletStatus.NoWallet,
        WalletStatus.NoWalletRKN,
        WalletStatus.WalletCanceled -> "Подключить кошелёк"
        WalletStatus.WalletRKN -> "Подтвердить"
        else -> "Понятно"
    }
}
