/*
 * Adds a one-time start to KillableObject. launch is rejected with an error log if the object is
 * already killed. Otherwise an atomic compareAndSet on isLaunched makes sure onLaunch runs at most
 * once. Because isLaunched is never reset, an object cannot be relaunched after kill.
 */
package ru.renritec.adsdk.sdk.internal.common.clazz.base

import java.util.concurrent.atomic.AtomicBoolean

import ru.renritec.adsdk.sdk.internal.common.log.Logger

internal abstract class SingleLaunchObject : KillableObject() {

    protected val isLaunched = AtomicBoolean(false)

    fun launch() {
        if (isKilled.get()) {
            Logger.e(tag = tag) { "launch - попытка использования уничтоженного экземпляра $this" }
            return
        }
        @Suppress("UsePropertyAccessSyntax")
        if (!isLaunched.compareAndSet(false, true)) {
            Logger.w(tag = tag) { "launch - попытка запуска уже запущенного экземпляра $this" }
            return
        }
        Logger.i(tag = tag) { "запускаю $this" }
        onLaunch()
        Logger.i(tag = tag) { "запущен $this" }
    }

    /**
     * реализация запуска экземпляра класса
     *
     * важно: метод вызывается единократно при вызове [launch]
     */
    abstract fun onLaunch()

    companion object

}
