package ru.renritec.player.downloadmanager.data.source

/**
 * Internal, so visible only within this module.
 */
internal class RemoteImageDataSource
