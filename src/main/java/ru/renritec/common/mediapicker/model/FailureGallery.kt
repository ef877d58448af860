package ru.renritec.common.mediapicker.model

/**
 * Образ файла с ошибкой
 */
sealed class FailureGallery : BaseMediaGallery {
    /**
     * заголовок
     */
    val title: String?

    /**
     * описание об ошибке
     */
    val message: String

    /**
     * Only FailureItem passes a null title, and only FailureOpen passes an empty contentPath,
     * because no single file is involved when opening fails.
     */
    constructor(
        contentPath: String,
        title: String?,
        message: String
    ) : super(
        contentPath
    ) {
        this.title = title
        this.message = message
    }

    /**
     * На момент открытия галереи, мы уже знаем, что не сможем открыть выбранный клиентом файл.
     * Описание ошибки нужно отобрать от критериев открытия
     * @param message описание об ошибке
     */
    class FailureOpen(
        title: String,
        message: String
    ) : FailureGallery(
        "",
        title,
        message
    )

    /**
     * на момент конкретной позиции файла в отображении стало понятно, что нет возможности показть файл в ui
     * (например, для поврежденного, или невалидного файла)
     * @param message описание об ошибке
     */
    class FailureItem(contentPath: String, message: String) : FailureGallery(
        contentPath,
        null,
        message
    )
}
