/*
 * Exception with no message or cause, recognised only by its class.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.exception

class AgeLimit18Exception : Exception()
