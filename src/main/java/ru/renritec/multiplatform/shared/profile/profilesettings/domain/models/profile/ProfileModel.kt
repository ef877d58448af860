package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile

/**
 * Информация о профиле
 * @param id - id профиля
 * @param name - имя профиля
 * @param description - описание профиля
 * @param videoCount - количество видео
 * @param hits - количество просмотров
 * @param appearance - внешний вид профиля
 * @param subscribersCount - количество подписчиков
 * @param email - email
 * @param isOfficial - официальный профиль или нет
 * @param dateJoined - дата присоединения к платформе
 */
data class ProfileModel(
    val id: Long,
    val name: String,
    val description: String?,
    val videoCount: Int?,
    val hits: Int?,
    val appearance: ProfileAppearanceModel?,
    val subscribersCount: Int?,
    val email: String?,
    val isOfficial: Boolean,
    val dateJoined: String?,
)
