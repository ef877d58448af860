/*
 * The two genders used by the sign-in and visitor models.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.gender

enum class GenderModel {
    Male,
    Female,
}
