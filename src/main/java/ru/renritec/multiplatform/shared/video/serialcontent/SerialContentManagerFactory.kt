/*
 * Builds a SerialContentManager by wiring a Ktorfit data source into one repository, a per-season
 * paginator factory and four use cases. The paginator factory and GetSerialContentUseCase get the
 * same repository, so both read through one data source. The video progress manager is passed only
 * to the auto-update use case.
 */
package ru.renritec.multiplatform.shared.video.serialcontent

import de.jensklingenberg.ktorfit.ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.serialcontent.data.SerialContentRepositoryImpl
import ru.renritec.multiplatform.shared.video.serialcontent.data.source.createSerialContentDataSource
import ru.renritec.multiplatform.shared.video.serialcontent.domain.AutoUpdateLocalProgressUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.FindSeasonByVideoIdUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.GetSerialContentUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.IsSerialContentContainsVideoUseCase
import ru.renritec.multiplatform.shared.video.serialcontent.domain.pagination.SerialContentInSeasonPaginatorFactory
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

fun SerialContentManager(
    networkClient: NetworkClient,
    renritecHostProvider: RenritecHostProvider,
    pangolinPathProvider: PangolinPathProvider,
    videoProgressManager: VideoProgressManager
): SerialContentManager {
    // When the host provider returns null, no base URL is set on the Ktorfit builder, though the
    // HTTP client still comes from networkClient.
    val host = renritecHostProvider.renritecHost
    val ktorfit = ktorfit {
        host?.let { baseUrl(it) }
        httpClient(networkClient.httpClient)
    }
    // The network client must also implement RequestExecutor, or this cast throws
    // ClassCastException when the factory runs.
    val dataSource = ktorfit.createSerialContentDataSource(networkClient as RequestExecutor)
    val repository = SerialContentRepositoryImpl(dataSource = dataSource)
    val paginatorFactory = SerialContentInSeasonPaginatorFactory(
        pangolinPathProvider = pangolinPathProvider,
        serialContentRepository = repository
    )

    // FindSeasonByVideoIdUseCase and IsSerialContentContainsVideoUseCase are built without
    // dependencies. The manager passes them the current SerialContent on each call.
    return SerialContentManagerImpl(
        getSerialContentUseCase = GetSerialContentUseCase(
            repository = repository,
            paginatorsFactory = paginatorFactory
        ),
        findSeasonByVideoIdUseCase = FindSeasonByVideoIdUseCase(),
        autoUpdateLocalProgressUseCase = AutoUpdateLocalProgressUseCase(progressManager = videoProgressManager),
        isSerialContentContainsVideoUseCase = IsSerialContentContainsVideoUseCase()
    )
}
