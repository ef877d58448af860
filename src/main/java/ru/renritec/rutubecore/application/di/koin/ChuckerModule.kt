package ru.renritec.rutubecore.application.di.koin

import okhttp3.Interceptor
import org.koin.dsl.module
import ru.renritec.chucker.Chucker
import ru.renritec.chucker.ChuckerTarget

/** The HTTP inspector that the network executors read their interceptors from; no inspector library is built in, so none is given. */
val chuckerModule = module {
    single<Chucker> {
        object : Chucker {
            override fun get(target: ChuckerTarget): Interceptor? = null
        }
    }
}
