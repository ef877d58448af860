/*
 * Declares getting and clearing a bitmap per download content.
 */
package ru.renritec.player.offline.core

import android.graphics.Bitmap

/**
 * Preloader для загрузки изображений.
 */
interface NotificationBitmapPreloader {
    /**
     * Both methods accept null content.
     */
    fun getBitmap(content: PlayerDownloadContent?): Bitmap?

    fun clearBitmap(content: PlayerDownloadContent?)
}
