/*
 * Declares an argument-free Exception subtype, private to this file.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback

private class PlaybackResumptionException : Exception()
