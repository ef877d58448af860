package ru.renritec.rupassauth.screen.terms.tv.domain

interface UserAgreementRepository {
    /** The page's HTML text, or null when it could not be loaded. */
    suspend fun getTextFromUrl(url: String): String?
}
