package ru.renritec.multiplatform.shared.video.playlist.data.source

/**
 * Доступ к данным плейлиста
 */
internal interface PlaylistDataSource
