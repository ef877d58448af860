package ru.renritec.common.navigation

import java.io.Serializable

/**
 * Marks a screen's args and results with the id of the caller that opened it, so the caller can
 * tell its own result apart.
 */
interface ScreenTransactionIdentifier {
    val identifier: Serializable?
}
