/*
 * Declares the server calls behind profile settings. Every call suspends and reports its outcome
 * as a Result that the caller must unwrap.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.clubmember.ClubMemberModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.gender.GenderModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.multipassprofile.MultipassProfileModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile.ProfileAppearanceModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile.ProfileModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.visitor.VisitorModel

/**
 * The user's profiles on the server: the channel profile, the sign-in profile, club and visitor data.
 */
interface ProfileDataRepository {
    suspend fun fetchProfile(): Result<ProfileModel>

    suspend fun fetchMultipassProfile(): Result<MultipassProfileModel>

    suspend fun fetchClubStatus(): Result<ClubMemberModel>

    suspend fun fetchVisitor(): Result<VisitorModel>

    /**
     * The email, birthday and gender updates answer with the refreshed sign-in profile. The
     * donation update answers with the channel appearance instead.
     */
    suspend fun updateEmail(newEmail: String, oldEmail: String?): Result<MultipassProfileModel>

    suspend fun updateBirthday(birthday: String): Result<MultipassProfileModel>

    suspend fun updateGender(gender: GenderModel): Result<MultipassProfileModel>

    /**
     * Unlike every other call here, this one takes the user id from its caller.
     */
    suspend fun updateDonationUrl(userId: Long, url: String): Result<ProfileAppearanceModel>
}
