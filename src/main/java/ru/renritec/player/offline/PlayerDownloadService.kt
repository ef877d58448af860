package ru.renritec.player.offline

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmName
import kotlin.properties.Delegates
import ru.renritec.player.offline.core.DownloadServiceConfig
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.offline.impls.manager.DefaultPlayerDownloadManager

/**
 * Сервис загрузки контента для плеера.
 */
object PlayerDownloadService {

    /**
     * Показывает, был ли инициализирован [PlayerDownloadService].
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * Кэш контента на диске.
     */
    private var cache: Cache by Delegates.notNull()

    /**
     * Конфиг сервиса загрузки.
     */
    private var config: DownloadServiceConfig by Delegates.notNull()

    /**
     * Менеджер контента для плеера.
     */
    private var downloadManager: PlayerDownloadManager by Delegates.notNull()

    /**
     * [DatabaseProvider] для сохранения состояния загрузок.
     */
    private var databaseProvider: DatabaseProvider by Delegates.notNull()

    /**
     * Менеджер скачиваний ExoPlayer'а.
     */
    private var exoDownloadManager: DownloadManager by Delegates.notNull()

    /**
     * Фабрика поставщиков данных для сетевых запросов.
     */
    private var httpDataSourceFactory: HttpDataSource.Factory by Delegates.notNull()

    /**
     * Фабрика поставщиков данных для загруженного контента.
     */
    private var offlineDataSourceFactory: DataSource.Factory by Delegates.notNull()

    /**
     * Sets the service up once, from the host's Application: the download database and the disk
     * cache under files/player_downloads, and the managers over them. Later calls do nothing.
     */
    @Synchronized
    fun initialize(context: Context, config: DownloadServiceConfig) {
        if (isInitialized.get()) return
        val appContext = context.applicationContext
        this.config = config
        databaseProvider = StandaloneDatabaseProvider(appContext)
        cache = SimpleCache(File(appContext.filesDir, "player_downloads"), NoOpCacheEvictor(), databaseProvider)
        httpDataSourceFactory = DefaultHttpDataSource.Factory()
        offlineDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setCacheWriteDataSinkFactory(null)
        exoDownloadManager = DownloadManager(
            appContext,
            databaseProvider,
            cache,
            httpDataSourceFactory,
            Executors.newFixedThreadPool(2),
        )
        downloadManager = DefaultPlayerDownloadManager(appContext, exoDownloadManager, httpDataSourceFactory)
        isInitialized.set(true)
    }

    /**
     * Reads downloaded content from the cache and the rest from the network; null before
     * [initialize].
     */
    @JvmName("offlineDataSourceFactoryOrNull")
    fun getOfflineDataSourceFactory(): DataSource.Factory? =
        if (isInitialized.get()) offlineDataSourceFactory else null

    // Имена для JVM заданы явно, чтобы не пересекаться с геттерами делегированных свойств.

    @JvmName("getConfigJvm")
    fun getConfig(): DownloadServiceConfig {
        // Every accessor checks the flag first. Reading a notNull-delegated field before it is
        // assigned would also fail, but with a less descriptive IllegalStateException.
        check(isInitialized.get()) { "PlayerDownloadService not initialized" }
        return config
    }

    @JvmName("getDownloadManagerJvm")
    fun getDownloadManager(): PlayerDownloadManager {
        check(isInitialized.get()) { "PlayerDownloadService not initialized" }
        return downloadManager
    }

    fun setRequirements(requirements: Requirements) {
        // Requirements are set on the Media3 manager itself. Downloads that do not meet them are
        // held until the conditions are met.
        check(isInitialized.get()) { "PlayerDownloadService not initialized" }
        exoDownloadManager.requirements = requirements
    }

    @JvmName("getExoDownloadManagerJvm")
    fun getExoDownloadManager(): DownloadManager {
        check(isInitialized.get()) { "PlayerDownloadService not initialized" }
        return exoDownloadManager
    }
}
