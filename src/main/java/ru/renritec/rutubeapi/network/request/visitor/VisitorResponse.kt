/*
 * Holds the visitor account fields that Gson fills from the JSON keys named in each
 * SerializedName; every field is nullable, so absent keys stay null. The raw phone_state text is
 * converted to a PhoneStateType only when asked, by matching it against each constant's
 * phoneStateName.
 */
package ru.renritec.rutubeapi.network.request.visitor

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class VisitorResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("is_female")
    val isFemale: Boolean? = null,
    @SerializedName("birthdate")
    val birthdate: String? = null,
    @SerializedName("club_params")
    val clubParams: String? = null,
    @SerializedName("club_params_encrypted")
    val clubParamsEncrypted: String? = null,
    @SerializedName("has_club_access")
    val hasClubAccess: Boolean? = null,
    @SerializedName("phone_state")
    val phoneState: String? = null,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("masked_phone_number")
    val maskedPhoneNumber: String? = null
) : BaseJsonResponse() {

    private val tag: String by lazy { "VisitorResponse" }

    /**
     * Returns null both when phone_state was absent and when its text matches no constant, so "ok"
     * gives OK but an unlisted value gives null.
     */
    fun getPhoneStateType(): PhoneStateType? {
        return phoneState?.let { PhoneStateType.getPhoneStateByName(it) }
    }

    enum class PhoneStateType(val phoneStateName: String) {
        @SerializedName("ok")
        OK(phoneStateName = "ok"),

        @SerializedName("migrated")
        MIGRATED(phoneStateName = "migrated");

        companion object {
            fun getPhoneStateByName(phoneStateName: String): PhoneStateType? {
                // The comparison is exact and case-sensitive, so "OK" finds nothing.
                return PhoneStateType.entries.find { it.phoneStateName == phoneStateName }
            }
        }
    }
}
