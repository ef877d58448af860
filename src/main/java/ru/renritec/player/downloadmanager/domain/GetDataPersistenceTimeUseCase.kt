package ru.renritec.player.downloadmanager.domain

/**
 * How many days a downloaded video is kept before the expiry worker removes it.
 */
internal class GetDataPersistenceTimeUseCase(
    private val daysOfStorage: Int = DEFAULT_DAYS_OF_STORAGE,
) : () -> Int {
    override fun invoke(): Int = daysOfStorage

    companion object {
        /** How many days a download is kept when the host sets no other term. */
        const val DEFAULT_DAYS_OF_STORAGE = 30
    }
}
