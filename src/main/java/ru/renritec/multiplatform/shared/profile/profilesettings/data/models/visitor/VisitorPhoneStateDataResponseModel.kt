package ru.renritec.multiplatform.shared.profile.profilesettings.data.models.visitor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.visitor.VisitorPhoneStateDataModel

@Serializable
internal enum class VisitorPhoneStateDataResponseModel {
    @SerialName(value = "migrated")
    Migrated,
    @SerialName(value = "ok")
    Ok;

    /**
     * The when has no else branch, so a new constant will not compile until it gets a domain
     * mapping here.
     */
    fun toDomain(): VisitorPhoneStateDataModel =
        when (this) {
            Migrated -> VisitorPhoneStateDataModel.Migrated
            Ok -> VisitorPhoneStateDataModel.Ok
        }
}
