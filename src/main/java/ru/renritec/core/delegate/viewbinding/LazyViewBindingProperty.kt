/*
 * A property delegate that builds a binding on the first read from its receiver and caches it
 * until clear(); clear() hands the cached binding to the teardown callback and lets the next read
 * build a new one.
 */
package ru.renritec.core.delegate.viewbinding

import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 * Лениво создаёт [ViewBinding] через [viewBinder] и кэширует его.
 * При [clear] закэшированный биндинг передаётся в [onViewDestroyed].
 */
open class LazyViewBindingProperty<in R, T : ViewBinding>(
    private val onViewDestroyed: (T) -> Unit,
    private val viewBinder: (R) -> T,
) : ViewBindingProperty<R, T> {

    /**
     * Uses a no-op teardown callback.
     */
    constructor(viewBinder: (R) -> T) : this({}, viewBinder)

    /**
     * Null means no binding has been built yet, or clear() has run since the last build.
     */
    private var viewBinding: Any? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // On a cache miss the binder is called with the current receiver and its result is stored;
        // later reads return that binding even if the receiver differs.
        return (viewBinding as? T) ?: viewBinder(thisRef).also(
            fun(event: T) {
                this.viewBinding = event
            },
        )
    }

    fun clear() {
        (viewBinding as? T)?.run(onViewDestroyed)
        viewBinding = null
    }
}
