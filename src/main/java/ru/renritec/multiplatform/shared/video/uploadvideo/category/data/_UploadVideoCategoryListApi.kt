/*
 * Declares the category list call and its item, and fetches the list by taking the host provider
 * and network client from the global Koin context at call time.
 */
package ru.renritec.multiplatform.shared.video.uploadvideo.category.data

import io.ktor.client.call.body
import io.ktor.client.request.url
import kotlinx.serialization.Serializable
import org.koin.core.context.GlobalContext
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * The categories a video can be uploaded into.
 */
public interface _UploadVideoCategoryListApi {
    public suspend fun getCategoryList(): List<UploadVideoCategoryInfo>
}

@Serializable
public data class UploadVideoCategoryInfo(
    val id: Int,
    val name: String,
)

/**
 * GET `pangolin/api/{namespace}/video/category/` on the app's host, through the app's NetworkClient.
 */
internal suspend fun _getUploadVideoCategoryList(namespace: String): List<UploadVideoCategoryInfo> {
    /**
     * GlobalContext.get() throws when Koin has not been started, so this call needs Koin started
     * first.
     */
    val koin = GlobalContext.get()
    val host = koin.get<RenritecHostProvider>().renritecHost
    /**
     * The host must end with a slash, as the path follows it directly.
     */
    return koin.get<NetworkClient>().execute { url("${host}pangolin/api/$namespace/video/category/") }.body()
}
