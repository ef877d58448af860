package ru.renritec.player.downloadmanager.domain

/**
 * Callers invoke it as useCase() and must cast the untyped Any? result themselves.
 */
internal class GetDataPersistenceTimeUseCase : () -> Any? {
    override fun invoke(): Any? {
        TODO("Not yet implemented")
    }
}
