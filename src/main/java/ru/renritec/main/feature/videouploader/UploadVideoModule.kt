/*
 * Koin module that wires the video upload feature: upload repositories, notifications, the upload
 * manager, the videos repository and analytics. The network pieces all take the shared
 * NetworkClient's HttpClient and the Renritec host. The session repository gets FileUploader, a
 * ktor NativeVideoFileUploader that PUTs a file's remaining bytes to an upload session and reports
 * percent progress. Each binding is a single, so one instance is shared by every injector.
 */
package ru.renritec.main.feature.videouploader

import io.ktor.client.HttpClient
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.renritec.main.feature.videouploader.api.UploadVideoManager
import ru.renritec.main.feature.videouploader.api.UploadVideoManagerImpl
import ru.renritec.main.feature.videouploader.notifications.UploadVideoNotificationFactory
import ru.renritec.main.feature.videouploader.notifications.UploadVideoNotificationManager
import ru.renritec.main.feature.videouploader.repository.NativeVideoFileUploader
import ru.renritec.main.feature.videouploader.repository.UploadVideoRepository
import ru.renritec.main.feature.videouploader.repository.UploadWorkersRepository
import ru.renritec.main.feature.videouploader.repository.api._UploadVideoApiImpl
import ru.renritec.main.feature.videouploader.utils.UploadWorkerStateHandler
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ProgressListener
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.RtUploadVideoResponse
import ru.renritec.rutubecore.data.VideosRepositoryImpl
import ru.renritec.rutubecore.data._UploadVideoProgressApiImpl
import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger
import ru.renritec.videouploader.core.analytics.main.UploadVideoAnalytics
import ru.renritec.videouploader.core.data.VideosRepository

/** What UploadVideoWorker injects, the manager that starts it, and the repository and analytics that the upload form injects. */
val uploadVideoModule = module {
    single { UploadWorkersRepository(androidContext()) }
    single { UploadVideoNotificationFactory(androidContext()) }
    single { UploadVideoNotificationManager(androidContext(), get()) }
    // notificationManager is a settable field, filled after construction with the
    // UploadVideoNotificationManager single.
    single { UploadWorkerStateHandler(get()).apply { notificationManager = get() } }
    single {
        val client = get<NetworkClient>().httpClient
        val host = get<RenritecHostProvider>().renritecHost
        // The same client and host serve both the API implementation and the FileUploader set as
        // videoFileUploader.
        UploadVideoRepository(_UploadVideoApiImpl(client, host)).apply { videoFileUploader = FileUploader(client, host) }
    }
    single<UploadVideoManager> { UploadVideoManagerImpl(androidContext(), get(), get()) }
    single<VideosRepository> {
        val progressApi = _UploadVideoProgressApiImpl(get<NetworkClient>().httpClient, get<RenritecHostProvider>().renritecHost)
        // A new SharedEventSender is made here; since the binding is a single, this happens once.
        VideosRepositoryImpl(get(), progressApi, SharedEventSender())
    }
    // bind makes the same UploadVideoAnalytics instance resolvable as UploadVideoAnalyticsLogger
    // as well.
    single { UploadVideoAnalytics() } bind UploadVideoAnalyticsLogger::class
}

/** Sends the file's bytes from byteOffset on to the session; the answer keeps the status code or the failure. */
private class FileUploader(private val client: HttpClient, private val host: String) : NativeVideoFileUploader {
    /**
     * runBlocking blocks the calling thread until the PUT finishes, so this should be called off
     * the main thread.
     */
    override fun upload(filePath: String, sessionId: String, byteOffset: Long, listener: ProgressListener) =
        RtUploadVideoResponse().apply {
            try {
                val file = File(filePath)
                // code gets the response's status value. Any thrown Exception is stored in
                // exception instead and leaves code unset.
                code = runBlocking {
                    client.put("${host}api/uploader/session/$sessionId/") {
                        parameter("name", file.name)
                        parameter("offset", byteOffset)
                        // The whole file is read into memory and the bytes from byteOffset to the
                        // end are sent. The Long offset and length are converted with toInt, so
                        // the range holds only for files up to Int.MAX_VALUE bytes.
                        setBody(file.readBytes().copyOfRange(byteOffset.toInt(), file.length().toInt()))
                        // Progress counts from the start of the file. For example, with a
                        // 1000-byte file, byteOffset 400 and 300 bytes sent, it reports 100 * 700
                        // / 1000 = 70.
                        onUpload { sent, _ -> listener.transferred((100 * (byteOffset + sent) / file.length()).toInt()) }
                    }.status.value
                }
            } catch (e: Exception) {
                exception = e
            }
        }
}
