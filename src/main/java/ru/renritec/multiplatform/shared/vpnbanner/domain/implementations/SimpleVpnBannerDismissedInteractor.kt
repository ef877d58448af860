package ru.renritec.multiplatform.shared.vpnbanner.domain.implementations

/**
 * Интерактор для принятия решения о показе баннера VPN, когда он был закрыт пользователем
 */
class SimpleVpnBannerDismissedInteractor
