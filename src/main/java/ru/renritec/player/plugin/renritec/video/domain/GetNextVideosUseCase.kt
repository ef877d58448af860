package ru.renritec.player.plugin.renritec.video.domain

/**
 * An empty, stateless class whose instances compare by identity only.
 */
class GetNextVideosUseCase
