package ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.takeFrom
import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.core.networkclient.annotationutils.getAnnotations
import ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.annotations.PangolinSource
import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClientPlugin

/**
 * Плагин для переключения хоста для пангалин запросов.
 * Для настройки хоста требуется функцию Network Api пометить аннотацией @PangolinSource и передать имеющийся интерфейс провайдера-
 * PangolinPathProvider. Для создания используйте PangolinPathProvider(Mobile, ...) для мобильных пангалин запросов и PangolinPathProvider(Tv, ...),
 * для тв-пангалин запросов.
 * */
public class PangolinSourcePlugin(
    private val provider: PangolinPathProvider,
) : NetworkClientPlugin<Nothing> {

    override fun intercept(
        requestBuilder: HttpRequestBuilder,
        requestChain: (HttpRequestBuilder) -> Flow<HttpResponse>,
    ): Flow<HttpResponse> {
        // Only requests carrying PangolinSource are redirected. All others pass through with their
        // URL unchanged.
        if (requestBuilder.attributes.getAnnotations()
                ?.firstOrNull { it is PangolinSource } != null
        ) {
            // Blank segments are dropped so leading or doubled slashes add no empty parts, e.g.
            // segments "", "video", "123" become "video/123".
            val originalPathToAppend = requestBuilder.url
                .pathSegments
                .filter { it.isNotBlank() }
                .joinToString("/")
            val fullPath = provider.pangolinPathWithHost + originalPathToAppend
            // Overwrites the builder's URL from the combined string, replacing the host and path
            // set by the caller.
            requestBuilder.url.takeFrom(fullPath)
        }
        return super.intercept(requestBuilder, requestChain)
    }
}
