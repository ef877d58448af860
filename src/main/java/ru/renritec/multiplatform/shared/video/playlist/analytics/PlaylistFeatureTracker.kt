package ru.renritec.multiplatform.shared.video.playlist.analytics

/**
 * Плейлист: аналитика целиком.
 * */
internal abstract class PlaylistFeatureTracker
