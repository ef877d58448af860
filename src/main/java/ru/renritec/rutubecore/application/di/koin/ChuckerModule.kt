package ru.renritec.rutubecore.application.di.koin

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.renritec.chucker.Chucker

/** The HTTP inspector that the network executors read their interceptors from. */
val chuckerModule = module {
    single { Chucker(androidContext()) }
}
