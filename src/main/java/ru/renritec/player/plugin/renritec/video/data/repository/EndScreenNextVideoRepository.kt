/*
 * Declares a class that holds no state and defines no operations.
 */
package ru.renritec.player.plugin.renritec.video.data.repository

class EndScreenNextVideoRepository
