package ru.renritec.devices.linkeddeviceslist.analytics

/**
 * Типы ошибки
 *
 */
enum class ErrorType(val typeName: String) {
    /**
     * Each constant carries its own typeName string, separate from the constant name.
     */
    DEVICE("device"),
    UNDEFIND("undefind") // Неопределенная ошибка
}
