/*
 * Exception type carrying a message and cause for failed captcha remote requests.
 */
package ru.renritec.multiplatform.shared.authorization.captcha.data.exceptions

class CaptchaRemoteRequestException(
    override val message: String?,
    override val cause: Throwable?
) : Exception()
