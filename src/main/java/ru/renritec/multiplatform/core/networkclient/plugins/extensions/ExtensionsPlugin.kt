package ru.renritec.multiplatform.core.networkclient.plugins.extensions

import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.core.networkclient.annotationutils.getAnnotations
import ru.renritec.multiplatform.core.networkclient.plugins.extensions.annotations.ExpectSuccess
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin

/**
 * Плагин для настройки поведения при коде 3хх и 4хх
 * Если значение переключателя для используемой аннотации true, то ошибочный http код вызовет исключение
 * Используйте этот плагин, если по умолчанию для Ktor Client требуется изменить поведение
 * Если false - ошибочные http коды не будут вызывать исключение, а будут отправлены слушателю
 */
public class ExtensionsPlugin: NetworkClientPlugin<Nothing> {

    override fun intercept(
        requestBuilder: HttpRequestBuilder,
        requestChain: (HttpRequestBuilder) -> Flow<HttpResponse>,
    ): Flow<HttpResponse> {
        // Only the first ExpectSuccess among the request's annotations is used. A null annotation
        // list or no match leaves the builder's setting as it was.
        val expectSuccess = requestBuilder.attributes
            .getAnnotations()
            ?.firstOrNull { it is ExpectSuccess } as? ExpectSuccess
        // Without the annotation the client's default expectSuccess behaviour stays in effect.
        if (expectSuccess != null) {
            requestBuilder.expectSuccess = expectSuccess.value
        }
        // The flag is set before delegating so the rest of the chain sends the request with it.
        return super.intercept(requestBuilder, requestChain)
    }
}
