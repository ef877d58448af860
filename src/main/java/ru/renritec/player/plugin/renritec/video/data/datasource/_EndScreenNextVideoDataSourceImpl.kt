/*
 * Declares a class with no members, constructor parameters or behaviour.
 */
package ru.renritec.player.plugin.renritec.video.data.datasource

class _EndScreenNextVideoDataSourceImpl
