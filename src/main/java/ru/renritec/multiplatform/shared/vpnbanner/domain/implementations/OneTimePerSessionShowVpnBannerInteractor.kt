package ru.renritec.multiplatform.shared.vpnbanner.domain.implementations

/**
 * Интерактор для принятия решения о показе баннера VPN, который появитяется 1 раз за сессию
 */
class OneTimePerSessionShowVpnBannerInteractor
