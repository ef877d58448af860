package ru.renritec.multiplatform.core.utils.coroutines.timer.core

import ru.renritec.multiplatform.core.utils.coroutines.timer.api.CoroutineTimer

/**
 * CoroutineTimer declares no abstract members, so an empty body satisfies it.
 */
class CoroutineTimerImpl<T>: CoroutineTimer<T>
