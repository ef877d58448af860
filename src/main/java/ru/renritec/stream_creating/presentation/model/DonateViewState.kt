package ru.renritec.stream_creating.presentation.model

/**
 * The donations row of the stream form, after the wallet status.
 */
internal sealed interface DonateViewState {
    data object Loading : DonateViewState
    data object DonateEnabled : DonateViewState
    data object DonateDisabled : DonateViewState
    data object NeedUpdateWalletStatus : DonateViewState

    /**
     * The wallet cannot take donations yet: a dialog tells why and what to do.
     */
    data class DialogDonateState(val description: String, val buttonTitle: String) : DonateViewState
}
