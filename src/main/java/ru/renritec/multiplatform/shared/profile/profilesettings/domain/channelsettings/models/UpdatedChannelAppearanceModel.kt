/*
 * Carries a new background or avatar URL, and its subtype says which of the two the URL replaces.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models

sealed interface UpdatedChannelAppearanceModel {

    @JvmInline
    value class BackgroundModel(val appearanceUrl: String) : UpdatedChannelAppearanceModel

    @JvmInline
    value class AvatarModel(val appearanceUrl: String) : UpdatedChannelAppearanceModel
}
