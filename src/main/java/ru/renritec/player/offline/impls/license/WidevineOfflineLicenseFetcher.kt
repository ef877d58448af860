/*
 * Obtains an offline Widevine license while content is prepared for download. fetch runs on the IO
 * dispatcher and scans the DownloadHelper's tracks for the first format carrying DRM init data.
 * When that init data has no Widevine scheme entry with data, fetch calls loadLicenseFromServer,
 * which throws by default and is open for a subclass to override. Otherwise
 * loadLicenseFromManifest requests the license using the format's own init data. Manifest-path
 * failures come back as a Result and fetch rethrows them as PlayerDownloadException subtypes.
 */
package ru.renritec.player.offline.impls.license

import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.DownloadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.player.offline.core.OfflineLicenseFetcher.OfflineLicense
import ru.renritec.player.offline.core.PlayerDownloadException

/**
 * Retrieves an offline Widevine license for content being downloaded.
 */
open class WidevineOfflineLicenseFetcher {

    /**
     * Returns null when the content has no DRM init data or no DRM configuration.
     */
    suspend fun fetch(
        data: ByteArray?,
        videoId: String,
        additionalData: Any?,
        downloadHelper: DownloadHelper,
        drmConfiguration: MediaItem.DrmConfiguration?,
        dataSourceFactory: DataSource.Factory,
    ): OfflineLicense? = withContext(Dispatchers.IO) {
        // Only the first DRM-protected format is used, and its init data decides both the branch
        // and the license request.
        val format = getFirstFormatWithDrmInitData(downloadHelper)
        if (format == null || drmConfiguration == null) {
            return@withContext null
        }
        val drmInitData = format.drmInitData
        // Example: init data whose scheme entries carry a non-Widevine UUID, or carry no data,
        // takes the server branch.
        if (drmInitData != null && !drmInitData.hasNonNullWidevineSchemaData()) {
            loadLicenseFromServer(
                data,
                videoId,
                additionalData,
                downloadHelper,
                drmConfiguration,
                dataSourceFactory,
            )
        } else {
            // getOrThrow rethrows the wrapped DrmSessionException or DrmUnknownException to
            // fetch's caller.
            loadLicenseFromManifest(
                format,
                videoId,
                data,
                additionalData,
                drmConfiguration,
                dataSourceFactory,
            ).getOrThrow()
        }
    }

    /**
     * Licenses whose scheme data is missing from the manifest can't be fetched for offline use.
     */
    @Throws(PlayerDownloadException.DrmLicenseFromServerUnsupportedException::class)
    open suspend fun loadLicenseFromServer(
        data: ByteArray?,
        videoId: String,
        additionalData: Any?,
        downloadHelper: DownloadHelper,
        drmConfiguration: MediaItem.DrmConfiguration,
        dataSourceFactory: DataSource.Factory,
    ): OfflineLicense {
        throw PlayerDownloadException.DrmLicenseFromServerUnsupportedException()
    }

    private suspend fun loadLicenseFromManifest(
        format: Format,
        videoId: String,
        data: ByteArray?,
        additionalData: Any?,
        drmConfiguration: MediaItem.DrmConfiguration,
        dataSourceFactory: DataSource.Factory,
    ): Result<OfflineLicense> {
        return try {
            // The helper sends its requests through dataSourceFactory to the configured license
            // URI with its headers, and the new EventDispatcher has no listeners attached.
            val licenseHelper = OfflineLicenseHelper.newWidevineInstance(
                drmConfiguration.licenseUri.toString(),
                drmConfiguration.forceDefaultLicenseUri,
                dataSourceFactory,
                drmConfiguration.licenseRequestHeaders,
                DrmSessionEventListener.EventDispatcher(),
            )
            try {
                // downloadLicense blocks while the license request runs, which is why fetch
                // switches to the IO dispatcher.
                val keySetId = licenseHelper.downloadLicense(format)
                Result.success(OfflineLicense(videoId, keySetId, additionalData))
            } finally {
                // Released in finally so the helper's DRM resources are freed whether the download
                // succeeds or throws.
                licenseHelper.release()
            }
        } catch (e: DrmSession.DrmSessionException) {
            // This catch must stay before the generic one, or DRM session errors would be reported
            // as unknown.
            Result.failure(PlayerDownloadException.DrmSessionException(e))
        } catch (e: Exception) {
            Result.failure(PlayerDownloadException.DrmUnknownException(e))
        }
    }

    fun getFirstFormatWithDrmInitData(helper: DownloadHelper): Format? {
        // Traversal goes period, then track group, then format, so a match in period 0 wins over
        // later periods, and null means no track has DRM init data.
        for (periodIndex in 0 until helper.periodCount) {
            val trackGroups = helper.getTrackGroups(periodIndex)
            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups[groupIndex]
                for (formatIndex in 0 until trackGroup.length) {
                    val format = trackGroup.getFormat(formatIndex)
                    if (format.drmInitData != null) {
                        return format
                    }
                }
            }
        }
        return null
    }

    fun DrmInitData.hasNonNullWidevineSchemaData(): Boolean =
        (0 until schemeDataCount).any { index ->
            val schemeData = get(index)
            // Both a Widevine match and a present payload are required, so a Widevine entry
            // without data counts as missing.
            schemeData.matches(C.WIDEVINE_UUID) && schemeData.hasData()
        }
}
