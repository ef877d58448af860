package ru.renritec.multiplatform.core.networkclient.utils

public interface NetworkErrorMessageResolver {

    public enum class ErrorMessageSource {
        DETAIL, // detail - Подробное сообщение, например, сообщение об ошибке валидации
        MESSAGE, // message - Краткое сообщение, например, о недоступности услуги
    }
}
