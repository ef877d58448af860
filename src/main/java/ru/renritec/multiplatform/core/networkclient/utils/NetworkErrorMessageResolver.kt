package ru.renritec.multiplatform.core.networkclient.utils

public interface NetworkErrorMessageResolver {

    /**
     * The text to show the user for a failed request.
     */
    public suspend fun resolve(throwable: Throwable?): String

    public enum class ErrorMessageSource {
        DETAIL, // detail - Подробное сообщение, например, сообщение об ошибке валидации
        MESSAGE, // message - Краткое сообщение, например, о недоступности услуги
    }
}
