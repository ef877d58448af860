package ru.renritec.tv.feature.legacyplayer.player.controller

import android.database.ContentObserver
import android.os.Handler

/**
 * Registered on the system settings while the controller lives, so volume changes are observed.
 */
class AudioVolumeObserver(handler: Handler) : ContentObserver(handler)
