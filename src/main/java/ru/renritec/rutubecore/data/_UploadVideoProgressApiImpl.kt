package ru.renritec.rutubecore.data

/**
 * Impl for [UploadVideoProgressApi]
 */
class _UploadVideoProgressApiImpl() : UploadVideoProgressApi
