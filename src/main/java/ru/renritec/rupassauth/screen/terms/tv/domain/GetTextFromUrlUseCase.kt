/*
 * Loads a page's text by handing the url to the repository and passing its nullable result on
 * unchanged.
 */
package ru.renritec.rupassauth.screen.terms.tv.domain

interface GetTextFromUrlUseCase {
    suspend fun getTextFromUrl(url: String): String?
}

class GetTextFromUrlUseCaseImpl(
    private val repository: UserAgreementRepository,
) : GetTextFromUrlUseCase {
    override suspend fun getTextFromUrl(url: String): String? = repository.getTextFromUrl(url)
}
