package ru.renritec.multiplatform.core.remoteconfig.exceptions

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

/**
 * Исключение, сигнализирующее, что тип значения по умолчанию фичи не поддерживается.
 * @param[featureData] фича с неподдерживаемым типом
 */
class UnsupportedTypeException(featureData: FeatureData<*>) : Exception(
    "Type ${featureData.defaultValue::class} for ${featureData.key} isn't supported"
)
