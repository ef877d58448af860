/*
 * Plain holder for an optional video title, channel name and background URL; every field defaults
 * to null.
 */
package ru.renritec.app.ui.model

class ContinueViewData(
    val videoTitle: String? = null,
    val channelName: String? = null,
    val backgroundUrl: String? = null
)
