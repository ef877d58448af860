package ru.renritec.multiplatform.shared.video.playlist.data.source

/**
 * Доступ к данным плейлиста
 */
internal class _PlaylistDataSourceImpl(
) : PlaylistDataSource
