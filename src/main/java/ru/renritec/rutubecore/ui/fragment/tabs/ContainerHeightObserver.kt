/*
 * Adapts a plain height callback into a suspending function type by calling the callback directly.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

internal class ContainerHeightObserver(
    private val observer: (height: Int) -> Unit
) : suspend (Int) -> Unit {
    override suspend fun invoke(value: Int) {
        observer.invoke(value)
    }

}
