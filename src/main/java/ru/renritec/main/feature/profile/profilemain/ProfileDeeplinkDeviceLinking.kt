package ru.renritec.main.feature.profile.profilemain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A device-linking deeplink handed to the profile screen: the code of the device to link.
 */
@Parcelize
data class ProfileDeeplinkDeviceLinking(val userCode: String) : Parcelable
