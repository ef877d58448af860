/*
 * A bare exception class with no message, used only as a type marker.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.exception

class VideoLoadingBlockTillDateException : Exception()
