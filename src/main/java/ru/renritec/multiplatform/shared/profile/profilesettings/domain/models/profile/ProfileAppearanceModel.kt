package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile

/**
 * Внешний вид профиля
 * @param image - ссылка на изображение
 * @param bgColor - цвет фона
 * @param shortUrl - короткая ссылка
 * @param coverImage - обложка канала
 * @param donationUrl - ссылка на приём донатов
 * @param avatarImage - аватар канала
 * @param defaultImage - ссылка на дефолтное аватар изображение
 * @param kindSignForUser - вид метки канала
 */
data class ProfileAppearanceModel(
    val image: String?,
    val bgColor: String?,
    val shortUrl: String?,
    val coverImage: String?,
    val donationUrl: String?,
    val avatarImage: String?,
    val defaultImage: String?,
    val kindSignForUser: Boolean?,
)
