/*
 * Exception type signalling that a request was cancelled.
 */
package ru.renritec.rutubeapi.network.executor.exception

class RequestCancelledException : Exception()
