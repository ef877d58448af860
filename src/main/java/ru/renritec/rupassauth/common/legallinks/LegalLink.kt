package ru.renritec.rupassauth.common.legallinks

import androidx.annotation.StringRes
import ru.renritec.rupassauth.common.R

/**
 * Модель отображения правовых ссылок для авторизации.
 *
 * @property title ID строки со значением текста для ссылки.
 * @property urlLink Url страницы.
 */
public sealed class LegalLink(
    @StringRes
    public val title: Int,
    public val urlLink: String
) {
    /**
     * Правовая ссылка для пользовательского соглашения.
     */
    public object Conditions : LegalLink(
        R.string.rupassauth_common_legal_сonditions_title,
        "https://renritec.ru/api/info/pages/agreement/"
    )

    /**
     * Правовая ссылка для политики конфиденциальности.
     */
    public object Confidential : LegalLink(
        R.string.rupassauth_common_legal_confidencial_title,
        "https://renritec.ru/api/info/pages/privacy/"
    )

    /**
     * Правовая ссылка для распоряжения персональными данными.
     */
    public object PersonalData : LegalLink(
        R.string.rupassauth_common_personal_data_title,
        "https://renritec.ru/api/info/pages/personal/"
    )
}
