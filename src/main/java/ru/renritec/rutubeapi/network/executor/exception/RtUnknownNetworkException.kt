package ru.renritec.rutubeapi.network.executor.exception

/**
 * Любая непредвиденная ошибка сети - отсутствие соединения с интернетом, обрыв соединения при выполнении запроса,
 * ошибка в парсинге кода ответа и пр.
 */
class RtUnknownNetworkException : Exception()
