/*
 * Makes LiveData deliver each set value once: setValue raises a pending flag, and the wrapper
 * registered by observe forwards a value only after clearing that flag, so only the first of
 * several observers gets it and a consumed value is not replayed on resubscription.
 */
package ru.renritec.rutubecore.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveDataEvent<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        hasActiveObservers()

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    @Suppress("OVERRIDE_BY_INLINE")
    override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }
}
