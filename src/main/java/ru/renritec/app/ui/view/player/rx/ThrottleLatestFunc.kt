package ru.renritec.app.ui.view.player.rx

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * throttleLatest with a window (ms) computed anew for each window: the first item passes at once,
 * then at each window's end the latest item received during it, if any, and a new window starts.
 */
fun <T : Any> throttleLatestFunc(
    source: Observable<T>,
    window: () -> Long,
    scheduler: Scheduler = Schedulers.computation(),
): Observable<T> = Observable.create { emitter ->
    val serialEmitter = emitter.serialize()
    val lock = Any()
    val timers = CompositeDisposable()
    var pending: T? = null
    var isWindowOpen = false

    fun startWindow() {
        timers.add(
            scheduler.scheduleDirect({
                val next = synchronized(lock) {
                    pending.also {
                        pending = null
                        if (it == null) isWindowOpen = false
                    }
                }
                if (next != null) {
                    serialEmitter.onNext(next)
                    startWindow()
                }
            }, window(), TimeUnit.MILLISECONDS)
        )
    }

    val upstream = source.subscribe({ item ->
        val emitNow = synchronized(lock) {
            if (isWindowOpen) {
                pending = item
                false
            } else {
                isWindowOpen = true
                true
            }
        }
        if (emitNow) {
            serialEmitter.onNext(item)
            startWindow()
        }
    }, serialEmitter::onError, serialEmitter::onComplete)
    serialEmitter.setCancellable {
        upstream.dispose()
        timers.dispose()
    }
}
