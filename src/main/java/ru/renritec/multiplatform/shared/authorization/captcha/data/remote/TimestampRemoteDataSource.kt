/*
 * Declares the unauthorised GET of the account timestamp, which TimestampRepository unwraps into
 * the captcha string.
 */
package ru.renritec.multiplatform.shared.authorization.captcha.data.remote

import de.jensklingenberg.ktorfit.http.GET
import ru.renritec.multiplatform.core.networkclient.plugins.auth.annotations.NoAuthorization

public interface TimestampRemoteDataSource {
    @NoAuthorization
    @GET("multipass/api/v3/accounts/timestamp")
    public suspend fun getTimestamp(): TimestampResponse
}
