// Stands in for the RuStore SDK's client builder (the SDK is served by no registry this build reaches): its client
// loads the app's values from RuStore's remote-config service (the backend of this machine answers it).
package ru.rustore.sdk.remoteconfig

import java.net.URL
import org.json.JSONObject
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.remoteconfig.internal.RemoteConfigLoader

public class RemoteConfigClientBuilder(private val appId: String) {
    public fun build(): RemoteConfigClient = RemoteConfigClient(
        RemoteConfigLoader {
            Task {
                val values = JSONObject(URL("https://remote-config.rustore.ru/remote-config?app_id=$appId").readText())
                RemoteConfig(values.keys().asSequence().associateWith(values::getString))
            }
        },
    )
}
