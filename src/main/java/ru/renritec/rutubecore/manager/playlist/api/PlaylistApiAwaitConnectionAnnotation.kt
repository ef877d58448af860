package ru.renritec.rutubecore.manager.playlist.api

import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection

/**
 * Connection-wait marker: an AwaitConnection instance, so it equals any AwaitConnection with the same isSilence.
 */
public fun PlaylistApiAwaitConnectionAnnotation(
  silence: Boolean,
): AwaitConnection = AwaitConnection(silence)
