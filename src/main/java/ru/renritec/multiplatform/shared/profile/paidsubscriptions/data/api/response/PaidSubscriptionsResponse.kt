/*
 * Deserializes a paid-subscriptions payload whose fields are all nullable with null defaults, then
 * converts each entry into a PaidSubscription model. Callers read the nullable results list and
 * call toPaidSubscription on each entry. Missing strings become empty and a missing isActive
 * becomes false. The two date strings are reformatted from ISO without the year, and stay null
 * when absent.
 */
package ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api.response

import kotlinx.serialization.Serializable
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.models.PaidSubscription
import ru.renritec.mutliplatform.core.platformutils.getLiteralMonthDateWithoutYearFromISO

@Serializable
data class PaidSubscriptionsResponse(
    val results: List<PaidSubscriptionsInfo>? = null
) {

    @Serializable
    data class PaidSubscriptionsInfo(
        val productCode: String? = null,
        val name: String? = null,
        val description: Description? = null,
        val productPicture: String? = null,
        val linksUserAgreement: String? = null,
        val isActive: Boolean? = null,
        val endTime: String? = null,
        val billingPeriodExpired: String? = null,
        val customName: String? = null,
    ) {

        /**
         * customName wins over name, and customDescription over originalDescription, so a null
         * description object gives empty description and info strings.
         */
        fun toPaidSubscription(): PaidSubscription = PaidSubscription(
            productCode = productCode.orEmpty(),
            productPicture = productPicture.orEmpty(),
            subscriptionName = customName ?: name.orEmpty(),
            subscriptionDescription = description?.customDescription
                ?: description?.originalDescription.orEmpty(),
            isActive = isActive ?: false,
            endTime = endTime?.getLiteralMonthDateWithoutYearFromISO(),
            billingPeriodExpired = billingPeriodExpired?.getLiteralMonthDateWithoutYearFromISO(),
            subscriptionInfo = description?.subscriptionInfo.orEmpty()
        )

        @Serializable
        data class Description(
            val originalDescription: String? = null,
            val customDescription: String? = null,
            val detailsLink: String? = null,
            val subscriptionInfo: String? = null
        )
    }
}
