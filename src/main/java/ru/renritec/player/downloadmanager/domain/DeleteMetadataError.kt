package ru.renritec.player.downloadmanager.domain

/** Why removing a downloaded video's saved data failed. */
sealed class DeleteMetadataError : Exception() {
    /** The poster and avatar files could not be deleted. */
    object DeletePostersFail : DeleteMetadataError()
}
