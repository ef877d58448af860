/*
 * Contract for starting a remote configuration load that returns a Task producing a RemoteConfig.
 */
package ru.rustore.sdk.remoteconfig.internal;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.remoteconfig.RemoteConfig;

public interface RemoteConfigLoader {

    Task<RemoteConfig> load();
}
