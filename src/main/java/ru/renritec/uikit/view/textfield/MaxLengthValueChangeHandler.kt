/*
 * Forwards an edited string and its length to the callbacks only when its length is at most
 * maxSymbolsCount; longer input is silently dropped.
 */
package ru.renritec.uikit.view.textfield

class MaxLengthValueChangeHandler(
    val maxSymbolsCount: Int,
    val onCurrentSymbolsCountChanged: (Int) -> Unit,
    val onValueChange: (String) -> Unit,
) : Function1<String, Unit>{
    override operator fun invoke(value: String) {
        if (value.length <= maxSymbolsCount) {
            onCurrentSymbolsCountChanged(value.length)
            onValueChange(value)
        }
    }
}
