package ru.renritec.multiplatform.shared.autoplaymanager

/**
 * Whether the next video starts by itself when one ends.
 */
interface AutoplayManager {
    fun isAutoplayEnabled(): Boolean

    /**
     * Returns the new state.
     */
    fun setAutoPlayEnabled(isEnabled: Boolean): Boolean
}
