package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.visitor

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.gender.GenderModel

/**
 * The visitor account's own data.
 */
data class VisitorModel(
    val email: String?,
    val gender: GenderModel?,
    val birthdate: String?,
)
