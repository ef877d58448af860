package ru.renritec.rutubecore.analytics

/** The favourites' analytics, looked up from Koin by the feed presenter. */
interface FavouritesEventsHandler
