/*
 * Declares the coroutine receiver for reading pointer input: awaitPointerEvent suspends until the
 * next event for a pass, currentEvent holds the latest one, and size, padding and view
 * configuration describe the target.
 */
package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlin.coroutines.RestrictsSuspension

/**
 * Suspending lambdas with this receiver may call only this interface's suspend members and
 * extensions.
 */
@RestrictsSuspension
interface AwaitPointerEventScope : Density {

	val viewConfiguration: ViewConfiguration

	val size: IntSize

	val extendedTouchPadding: Size
		get() = Size.Zero

	suspend fun awaitPointerEvent(
		pass: PointerEventPass = PointerEventPass.Main
	): PointerEvent

	val currentEvent: PointerEvent

	suspend fun <T> withTimeout(
		timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T
	): T? = block()

	suspend fun <T> withTimeoutOrNull(
		timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T
	): T? = block()
}
