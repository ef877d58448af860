package ru.renritec.rupassauth.common.legallinks

import android.net.Uri

/**
 * The legal links shown with the sign-up agreements.
 */
fun provideLegalLinks(): List<LegalLink> =
    listOf(LegalLink.Conditions, LegalLink.Confidential, LegalLink.PersonalData)

/**
 * Encodes a link to travel as one navigation route argument.
 */
fun String.encode(): String = Uri.encode(this)
