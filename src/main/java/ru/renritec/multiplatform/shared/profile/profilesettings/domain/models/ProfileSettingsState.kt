/*
 * Combines several optional profile sources into one state and exposes a single email, phone,
 * gender and birthday chosen from them. Most sources are private, so callers see only the merged
 * values. The email is masked before display.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models.ChannelVerificationStatusModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.clubmember.ClubMemberModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.gender.GenderModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.multipassprofile.MultipassProfileModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile.ProfileModel
import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.visitor.VisitorModel

data class ProfileSettingsState(
    val profile: ProfileModel? = null,
    private val visitor: VisitorModel? = null,
    private val clubMember: ClubMemberModel? = null,
    private val multipassProfile: MultipassProfileModel? = null,
    private val verificationStatus: ChannelVerificationStatusModel? = null,
) {
    /**
     * Takes the first non-blank email in this order: multipass, then visitor, then profile. For
     * example, a blank multipass email and a visitor email of "x@y" give "x@y".
     */
    val currentEmail: String?
        get() = multipassProfile?.email?.takeIf { it.isNotBlank() }
            ?: visitor?.email?.takeIf { it.isNotBlank() }
            ?: profile?.email?.takeIf { it.isNotBlank() }

    val formattedEmail: String?
        get() = currentEmail?.let { it.toMaskedEmail() }

    /**
     * Prefers the club member phone over the multipass masked phone; the result is null when both
     * are missing or blank.
     */
    val phoneMask: String?
        get() = clubMember?.phone?.takeIf { it.isNotBlank() }
            ?: multipassProfile?.maskedPhoneNumber?.takeIf { it.isNotBlank() }

    /**
     * Only null falls through to the visitor value, so a blank value from multipass still wins.
     */
    val gender: GenderModel?
        get() = multipassProfile?.gender ?: visitor?.gender

    val birthday: String?
        get() = multipassProfile?.birthDate ?: visitor?.birthdate

    // Keeps the first two characters of the part before "@" and masks the rest of it.
    fun String.toMaskedEmail(): String {
        // If there is no "@", the whole string is treated as the username.
        val username = split("@").firstOrNull() ?: return this
        val maskedUsername = username.take(2) + "****"
        return replaceFirst(username, maskedUsername)
    }

    companion object {
        /**
         * Builds a new instance on every access with all sources null, so every derived value is
         * null.
         */
        val emptyState: ProfileSettingsState
            get() = ProfileSettingsState()
    }
}
