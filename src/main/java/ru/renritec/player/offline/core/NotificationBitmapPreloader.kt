package ru.renritec.player.offline.core

/**
 * Preloader для загрузки изображений.
 */
interface NotificationBitmapPreloader
