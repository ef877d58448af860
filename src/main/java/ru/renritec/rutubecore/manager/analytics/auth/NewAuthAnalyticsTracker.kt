package ru.renritec.rutubecore.manager.analytics.auth

/** The sign-in analytics of the RuPass flow, handed to the authorization manager. */
interface NewAuthAnalyticsTracker
