/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package ru.renritec.player.plugin.renritec.shorts.data.datasource

class _ShortsNextVideosDataSourceImpl
