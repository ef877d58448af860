/*
 * Base for objects that must be torn down exactly once. kill flips an atomic flag and runs onKill
 * only for the first caller, while later calls just log a warning. Subclasses read isKilled to
 * refuse work after teardown.
 */
package ru.renritec.adsdk.sdk.internal.common.clazz.base

import java.util.concurrent.atomic.AtomicBoolean

import ru.renritec.adsdk.sdk.internal.common.log.Logger

internal abstract class KillableObject {

    protected val isKilled = AtomicBoolean(false)

    abstract val tag: String

    init {
        // Uses the fixed TAG rather than the abstract tag, because a subclass override may still
        // be uninitialised while this base init runs.
        Logger.i(tag = TAG) { "создан: $this" }
    }

    fun kill() {
        @Suppress("UsePropertyAccessSyntax")
        if (!isKilled.compareAndSet(false, true)) {
            Logger.w(tag = TAG) { "kill - попытка повторного удаления $this" }
            return
        }
        Logger.i(tag = TAG) { "удаляю: $this" }
        onKill()
        Logger.i(tag = TAG) { "удален: $this" }
    }

    /**
     * реализация удаления экзмепляра класса
     *
     * важно: метод вызывается единократно при вызове [kill]
     */
    abstract fun onKill()

    companion object {
        private const val TAG = "KillableObject"
    }

}
