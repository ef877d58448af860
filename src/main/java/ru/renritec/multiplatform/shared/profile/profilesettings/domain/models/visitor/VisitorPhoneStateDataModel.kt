package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.visitor

/**
 * The state of the visitor's phone number.
 */
enum class VisitorPhoneStateDataModel {
    Migrated,
    Ok,
}
