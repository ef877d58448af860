/*
 * Holds the club membership's phone, which may be null.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.clubmember

data class ClubMemberModel(
    val phone: String?,
)
