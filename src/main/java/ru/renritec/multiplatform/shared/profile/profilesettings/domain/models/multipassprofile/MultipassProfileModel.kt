package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.multipassprofile

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.gender.GenderModel

/**
 * The sign-in service's profile of the user.
 */
data class MultipassProfileModel(
    val email: String?,
    val maskedPhoneNumber: String?,
    val gender: GenderModel?,
    val birthDate: String?,
)
