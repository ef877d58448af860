package ru.renritec.rupassauth.screen.terms.tv.data

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path

/**
 * Legal pages of the Renritec host (Ktorfit; _UserAgreementApiImpl is its generated form).
 */
interface UserAgreementApi {
    @GET("api/info/pages/{path}/")
    suspend fun getProgress(@Path("path") stringQuery: String): UserAgreementResponse
}
