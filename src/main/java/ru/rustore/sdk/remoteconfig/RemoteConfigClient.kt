/*
 * Every getRemoteConfig call delegates to loader.load and returns its Task unchanged.
 */
package ru.rustore.sdk.remoteconfig

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.remoteconfig.internal.RemoteConfigLoader

public class RemoteConfigClient(private val loader: RemoteConfigLoader) {
    public fun getRemoteConfig(): Task<RemoteConfig> = loader.load()
}
