package ru.renritec.rutubecore.data

/**
 * The upload progress endpoints, built by Ktorfit as [_UploadVideoProgressApiImpl].
 */
interface UploadVideoProgressApi
