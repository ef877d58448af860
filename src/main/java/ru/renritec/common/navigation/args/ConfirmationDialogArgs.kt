/*
 * Confirmation dialog arguments. The identifier is required, unlike in results, so the answer can
 * be matched to this dialog.
 */
package ru.renritec.common.navigation.args

import java.io.Serializable

import ru.renritec.common.navigation.ScreenTransactionIdentifier

data class ConfirmationDialogArgs(
    val title: String? = null,
    val description: String,
    val cancelButtonTitle: String? = null,
    val successButtonTitle: String,
    val isNeedFreezePlayerIfDialogOpen: Boolean = false,
    override val identifier: Serializable
) : Serializable,
    ScreenTransactionIdentifier
