/*
 * Holds Int-valued remote config entries, and the single entry sets a 30-day retention default in
 * place of the enum-wide 0.
 */
package ru.renritec.multiplatform.shared.featuretoggle.main

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

enum class DataPersistenceConfig(
    override val key: String,
    val title: String,
    override val defaultValue: Int = 0
): FeatureData<Int> {
    MY_DOWNLOADS_PERSISTENCE_DAYS(
        "MY_DOWNLOADS_PERSISTANCE_DAYS",
        title = "Срок хранения данных",
        defaultValue = 30
    )
}
