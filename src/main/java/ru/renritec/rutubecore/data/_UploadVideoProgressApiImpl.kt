package ru.renritec.rutubecore.data

/**
 * Impl for [UploadVideoProgressApi]
 */
abstract class _UploadVideoProgressApiImpl() : UploadVideoProgressApi
