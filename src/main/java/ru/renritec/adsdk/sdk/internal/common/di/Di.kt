/*
 * Builds the SDK's shared objects as one service locator. Each property is a Kotlin lazy value
 * that is created on first read and then reused. Lazy's default locking means concurrent first
 * reads still get a single instance. Reading a repository also builds its data source, and each
 * remote data source builds the single OkHttp client. So all network traffic goes through one set
 * of interceptors and one connection pool.
 */
package ru.renritec.adsdk.sdk.internal.common.di

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBus
import ru.renritec.adsdk.sdk.internal.common.network.SystemUserAgentInterceptor
import ru.renritec.adsdk.sdk.internal.core.aderror.datasource.AdErrorDataSource
import ru.renritec.adsdk.sdk.internal.core.aderror.datasource.AdErrorRemoteDataSource
import ru.renritec.adsdk.sdk.internal.core.aderror.repository.AdErrorRepository
import ru.renritec.adsdk.sdk.internal.core.aderror.repository.AdErrorRepositoryImpl
import ru.renritec.adsdk.sdk.internal.core.adevent.datasource.AdEventDataSource
import ru.renritec.adsdk.sdk.internal.core.adevent.datasource.AdEventRemoteDataSource
import ru.renritec.adsdk.sdk.internal.core.adevent.repository.AdEventRepository
import ru.renritec.adsdk.sdk.internal.core.adevent.repository.AdEventRepositoryImpl
import ru.renritec.adsdk.sdk.internal.core.advertitem.datasource.AdvertItemDataSource
import ru.renritec.adsdk.sdk.internal.core.advertitem.datasource.AdvertItemLocalDataSource
import ru.renritec.adsdk.sdk.internal.core.advertitem.repository.AdvertItemMutableRepository
import ru.renritec.adsdk.sdk.internal.core.advertitem.repository.AdvertItemRepositoryImpl
import ru.renritec.adsdk.sdk.internal.core.analytics.repository.AnalyticsRepository
import ru.renritec.adsdk.sdk.internal.core.analytics.repository.AnalyticsRepositoryImpl
import ru.renritec.adsdk.sdk.internal.core.dataproviders.datasource.DataProvidersDataSource
import ru.renritec.adsdk.sdk.internal.core.dataproviders.datasource.DataProvidersLocalDataSource
import ru.renritec.adsdk.sdk.internal.core.dataproviders.repository.DataProvidersRepository
import ru.renritec.adsdk.sdk.internal.core.dataproviders.repository.DataProvidersRepositoryImpl
import ru.renritec.adsdk.sdk.internal.core.player.repository.PlayerMutableRepository
import ru.renritec.adsdk.sdk.internal.core.player.repository.PlayerRepositoryImpl
import ru.renritec.adsdk.sdk.internal.core.settings.repository.SettingsMutableRepository
import ru.renritec.adsdk.sdk.internal.core.settings.repository.SettingsRepositoryImpl
import ru.renritec.adsdk.sdk.internal.core.stuff.MediaChooser
import ru.renritec.adsdk.sdk.internal.core.stuff.UrlParamFiller
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.VastDataSource
import ru.renritec.adsdk.sdk.internal.core.vast.repository.VastRepository
import ru.renritec.adsdk.sdk.internal.core.vast.repository.VastRepositoryImpl

internal object Di {

    object DataSource {

        /**
         * Retrofit generates the VastDataSource implementation. Retrofit requires the base URL to
         * end with a slash. The SimpleXml converter turns XML response bodies into the interface's
         * return types.
         */
        val vastRemoteDataSource: VastDataSource by lazy {
            Retrofit.Builder()
                .client(Network.okhttpClient)
                .baseUrl("https://ssp.adsdk.example/")
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(VastDataSource::class.java)
        }

        /**
         * The error and event data sources receive the shared client itself rather than a Retrofit
         * instance. Any request they make with it passes through the same interceptors as VAST
         * requests.
         */
        val adErrorRemoteDataSource: AdErrorDataSource by lazy {
            AdErrorRemoteDataSource(Network.okhttpClient)
        }

        val adEventRemoteDataSource: AdEventDataSource by lazy {
            AdEventRemoteDataSource(Network.okhttpClient)
        }

        /**
         * Local data sources take no client, so creating them does not build Network.
         */
        val advertItemLocalDataSource: AdvertItemDataSource by lazy {
            AdvertItemLocalDataSource()
        }

        val dataProvidersLocalDataSource: DataProvidersDataSource by lazy {
            DataProvidersLocalDataSource()
        }
    }

    /**
     * Шины событий.
     */
    object EventBuses {

        /**
         * Шина событий для логики, относящейся к UI. Например, отображение кнопок управления, обрабатывать моаргание рекламы.
         * Настоятельно не рекомендуется отправлять сюда блокирующие вызовы, например, от сервером API, отправка аналитики, запросы к БД и т.п.
         */
        val uiEventBus: EventBus by lazy {
            // Main.immediate runs work without re-posting it when already on the main thread.
            // There are five extra buffer slots, and DROP_LATEST makes kotlinx discard the newest
            // value once they are full. Senders do not suspend, but a burst can lose events.
            EventBus(
                Dispatchers.Main.immediate,
                extraBufferCapacity = 5,
                onBufferOverflow = BufferOverflow.DROP_LATEST,
            )
        }
    }

    object Network {

        val okhttpClient: OkHttpClient by lazy {
            // Application interceptors run in the order they are added. Logging comes first, so at
            // BASIC it records each request line and the response code, size and time.
            // BrotliInterceptor then asks for compressed bodies and decodes them, and
            // SystemUserAgentInterceptor runs last among them.
            OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
                .addInterceptor(BrotliInterceptor)
                .addInterceptor(SystemUserAgentInterceptor)
                .build()
        }
    }

    object Repository {

        val vastRepository: VastRepository by lazy {
            // Fetching runs on IO and parsing runs on Default, which keeps CPU-bound XML work off
            // the IO pool. The value 4 is the wrapper nesting limit handed to the repository.
            VastRepositoryImpl(
                remoteDataSource = DataSource.vastRemoteDataSource,
                fetchVastDispatcher = Dispatchers.IO,
                parseVastDispatcher = Dispatchers.Default,
                maxWrapperDepth = 4,
            )
        }

        val adErrorRepository: AdErrorRepository by lazy {
            AdErrorRepositoryImpl(DataSource.adErrorRemoteDataSource, Dispatchers.IO)
        }

        val adEventRepository: AdEventRepository by lazy {
            AdEventRepositoryImpl(DataSource.adEventRemoteDataSource, Dispatchers.IO)
        }

        val advertItemRepository: AdvertItemMutableRepository by lazy {
            AdvertItemRepositoryImpl(DataSource.advertItemLocalDataSource)
        }

        val dataProvidersRepository: DataProvidersRepository by lazy {
            DataProvidersRepositoryImpl(DataSource.dataProvidersLocalDataSource)
        }

        val analyticsRepository: AnalyticsRepository by lazy {
            AnalyticsRepositoryImpl(Dispatchers.IO)
        }

        val settingsRepository: SettingsMutableRepository by lazy {
            SettingsRepositoryImpl()
        }

        val playerRepository: PlayerMutableRepository by lazy {
            // Player state uses Main.immediate, the same dispatcher as the UI event bus.
            // Analytics, error and event repositories use IO instead.
            PlayerRepositoryImpl(Dispatchers.Main.immediate)
        }
    }

    object Stuff {

        val urlParamFiller: UrlParamFiller by lazy {
            // Reading urlParamFiller also builds dataProvidersRepository and its local data source
            // if they do not exist yet.
            UrlParamFiller(Repository.dataProvidersRepository)
        }

        val mediaChooser: MediaChooser by lazy {
            MediaChooser()
        }
    }
}
