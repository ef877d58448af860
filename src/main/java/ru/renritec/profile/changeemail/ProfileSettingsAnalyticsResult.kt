package ru.renritec.profile.changeemail

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.ProfileSettingsState

/**
 * The analytics view of the profile settings saved with a new address: the masked address only.
 */
internal val ProfileSettingsState.profileSettingsAnalyticsResult: Map<String, String?>
    get() = mapOf("email" to formattedEmail)
