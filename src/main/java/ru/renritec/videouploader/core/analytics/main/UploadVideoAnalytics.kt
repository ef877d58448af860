package ru.renritec.videouploader.core.analytics.main

import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger

/**
 * MyVideosEventHandler takes this concrete class rather than the interface.
 */
class UploadVideoAnalytics : UploadVideoAnalyticsLogger
