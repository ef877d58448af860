package ru.renritec.player.plugin.renritec.shorts.data.repository

/**
 * Репозиторий для шортсов.
 */
internal class ShortsNextVideosRepository()
