package ru.renritec.player.plugin.renritec.monitoring.vigo.internal

import android.net.Uri

/**
 * A null address leaves the stored host as it was.
 */
internal suspend fun observeManifest(client: RenritecMonitoringVigoPluginForClient, manifestUrl: String?) {
    if (manifestUrl == null) return
    val src = manifestUrl.let { Uri.parse(manifestUrl) }
    // Only the scheme and host of the manifest address are kept
    client.manifestUrl = "${src.scheme}://${src.host}"
    // Path, query and port are dropped; tracker and client hold the same value.
    client.tracker.setManifestHost(client.manifestUrl)
}
