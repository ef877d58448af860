package ru.renritec.adsdk.api.dataproviders.model

import ru.renritec.adsdk.api.dataproviders.model.base.DataProvider

/**
 * Класс для ввода DeviceId
 */
interface DeviceIdProvider : DataProvider<String>
