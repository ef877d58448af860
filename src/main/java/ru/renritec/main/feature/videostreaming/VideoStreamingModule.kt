/*
 * Registers with Koin what the stream-creating feature injects: StreamApi and the analytics and
 * text-editor objects are singletons, while the use case, wallet repository and status mapper are
 * factories that give each injection a new instance.
 */
package ru.renritec.main.feature.videostreaming

import io.ktor.client.plugins.defaultRequest
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.main.feature.videostreaming.core.analytics.StreamAnalytics
import ru.renritec.main.feature.videostreaming.core.analytics.StreamEventLogger
import ru.renritec.main.feature.videostreaming.core.data.api.StreamApi
import ru.renritec.main.feature.videostreaming.core.data.api._StreamApiImpl
import ru.renritec.main.feature.videostreaming.core.data.repository.WalletRepositoryImpl
import ru.renritec.main.feature.videostreaming.core.domain.repository.WalletRepository
import ru.renritec.main.feature.videostreaming.core.domain.usecase.CreateStreamUseCase
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.stream_creating.presentation.mapper.WalletStatusMapper
import ru.renritec.stream_creating.presentation.viewmodel.StreamCreatingViewModel
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorKoinApi

/** The stream form's view model and what it and the live streaming screen inject; StreamApi's paths are relative to the API host. */
val videoStreamingModule = module {
    single<StreamApi> {
        val host = get<RenritecHostProvider>().renritecHost
        // config builds a new HttpClient from the shared one plus defaultRequest, so relative
        // StreamApi paths resolve against the host, which is read once when the single is first
        // created.
        _StreamApiImpl(get<NetworkClient>().httpClient.config { defaultRequest { url(host) } })
    }
    factory { CreateStreamUseCase(get()) }
    factory<WalletRepository> { WalletRepositoryImpl() }
    factory { WalletStatusMapper() }
    single<StreamEventLogger> { StreamAnalytics() }
    single { TextEditorKoinApi() }
    // The view model is built without arguments; Koin's viewModel keeps it in the ViewModelStore
    // of its owner.
    viewModel { StreamCreatingViewModel() }
}
