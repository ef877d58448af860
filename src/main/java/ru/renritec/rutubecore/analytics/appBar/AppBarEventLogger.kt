package ru.renritec.rutubecore.analytics.appBar

/** The app bar's analytics, looked up from Koin by the tabs screen. */
interface AppBarEventLogger
