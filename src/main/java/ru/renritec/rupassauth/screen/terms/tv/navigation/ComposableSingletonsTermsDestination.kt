/*
 * Provides the two composable bodies that termsGraph registers, each turning a back stack entry
 * into a TermsScreenRoute with a starting agreement type. aboutContent ignores the entry and
 * always starts on About. agreementTypeContent reads the string argument "arg_agreement_type",
 * throws IllegalArgumentException via requireNotNull when it is absent, and matches it against the
 * LegalLink urlLink values.
 */
package ru.renritec.rupassauth.screen.terms.tv.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ru.renritec.rupassauth.common.legallinks.LegalLink
import ru.renritec.rupassauth.screen.terms.tv.TermsScreenRoute
import ru.renritec.rupassauth.screen.terms.tv.TermsViewModelTv

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsTermsDestination {

    /**
     * Content of the terms screen without an agreement type argument.
     */
    @JvmField
    val aboutContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        TermsScreenRoute(initialAgreementType = TermsViewModelTv.AgreementType.About(""))
    }

    /**
     * Content of the terms screen for the agreement type passed in "arg_agreement_type".
     */
    @JvmField
    val agreementTypeContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->

        val agreementTypeStr: String? =
            backStackEntry.arguments?.getString("arg_agreement_type")

        requireNotNull(agreementTypeStr)

        val agreementType = when (agreementTypeStr) {
            // The argument is compared with each urlLink in turn; any other non-null string, such
            // as an unknown link, falls through to About instead of failing.
            LegalLink.Conditions.urlLink -> TermsViewModelTv.AgreementType.TermsOfUse("")
            LegalLink.Confidential.urlLink -> TermsViewModelTv.AgreementType.Confidentiality("")
            LegalLink.PersonalData.urlLink -> TermsViewModelTv.AgreementType.LegalInformation("")
            else -> TermsViewModelTv.AgreementType.About("")
        }

        TermsScreenRoute(initialAgreementType = agreementType)
    }
}
