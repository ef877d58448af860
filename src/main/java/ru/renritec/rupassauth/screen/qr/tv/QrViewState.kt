/*
 * Immutable TV QR screen state; defaults mean not loading, empty texts and a "01:00" countdown
 * label.
 */
package ru.renritec.rupassauth.screen.qr.tv

internal data class QrViewState(
     val isLoading: Boolean = false,
     val qrGenerationUrl: String = "",
     val visibleUrl: String = "",
     val activationCode: String = "",
     val remainingTime: String = "01:00",
)
