package ru.renritec.player.downloadmanager.data

/**
 * Declares no members, so it carries no contract of its own.
 */
internal interface VideoMetadataRepository {
}
