/*
 * Declares a public use case class that has an empty constructor and no members.
 */
package ru.renritec.player.plugin.renritec.shorts.domain

class GetNextVideosUseCase()
