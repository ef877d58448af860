/*
 * An exception that carries both a message and its cause; either may be null.
 */
package ru.renritec.feedbackform.common.domain.exception

class SendFeedbackFormException(message: String?, cause: Throwable?) : Exception(message, cause)
