package ru.renritec.multiplatform.core.remoteconfig

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renritec.app.AppRun
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.sources.remote.rustore.RuStoreDataSource
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureToggle
import ru.rustore.sdk.remoteconfig.RemoteConfigClientBuilder

/** RuStore's remote config as a host reads it: the data source over the SDK's client fetches the values, then reads one. */
@RunWith(RobolectricTestRunner::class)
class RuStoreRemoteConfigTest {
    @Test
    fun valuesAreFetchedAndRead(): Unit = runBlocking {
        val run = AppRun()
        try {
            val source = RuStoreDataSource(RemoteConfigClientBuilder("ru.renritec.tv").build())
            val status = source.fetch(forceLoad = false)
            assertTrue("${(status as? RemoteConfigStatus.NotFetched)?.exception}", status.isSuccess)
            // The server's value, not the default (false).
            assertEquals(true, source.getValue(CoreFeatureToggle.GET_VIDEO_POSITION))
        } finally {
            run.stop()
        }
    }
}
