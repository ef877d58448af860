/*
 * Fetches agreement page text through UserAgreementApi and returns null when any failure other
 * than cancellation occurs.
 */
package ru.renritec.rupassauth.screen.terms.tv.data

import ru.renritec.rupassauth.screen.terms.tv.domain.UserAgreementRepository
import kotlin.coroutines.cancellation.CancellationException

class UserAgreementRepositoryImpl(private val dataSource: UserAgreementApi) : UserAgreementRepository {

    override suspend fun getTextFromUrl(url: String): String? {
        return try {
            val result = dataSource.getProgress(url)
            result.content
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            null
        }
    }

}
