package ru.renritec.main.feature.videouploader.repository.api

/**
 * Has no members or constructor parameters, so instances carry no state.
 */
internal class _UploadVideoApiImpl
