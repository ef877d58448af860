/*
 * Serializable response body whose content string is the text the repository returns.
 */
package ru.renritec.rupassauth.screen.terms.tv.data

import kotlinx.serialization.Serializable

@Serializable
data class UserAgreementResponse(
    val content: String,
)
